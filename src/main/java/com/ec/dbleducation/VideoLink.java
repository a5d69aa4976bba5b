package com.ec.dbleducation;

import android.net.Uri;

/**
 * The bare YouTube id in a video link, which the thumbnails and the players take: the "v" value of
 * a youtube.com/watch link, else the last path segment (https://youtu.be/ID?si=... gives ID), else
 * "" for a link that names no video.
 */
class VideoLink {
    static String id(String url) {
        Uri uri = Uri.parse(url);
        String id = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
        if (id == null) {
            id = uri.getLastPathSegment();
        }
        return id == null ? "" : id;
    }
}
