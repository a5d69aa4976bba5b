/*
 * Walks a Chry2 user from Schools into Guide / Fun Learning Resources and then the Science Fun
 * items, checking the title and the number of listed items. It then opens one item's full image
 * and checks that back returns to the resources list.
 */
package com.ec.dbleducation;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class GuideTest extends UiTestBase {

    @Test
    public void optionItemsAndFullImage() {
        chooseSchool("Chry2");
        Schools schools = open(Schools.class);
        clickEntry(schools, "Guide / Fun Learning Resources");
        GuideAndFunLearningResources guide = next(schools, GuideAndFunLearningResources.class);
        clickEntry(guide, "Science Fun");
        GuideandResourceItem items = next(guide, GuideandResourceItem.class);
        assertEquals("Science Fun", ((TextView) items.findViewById(R.id.textViewName)).getText().toString());
        // Scrolls to the last item so the list has been laid out before its count is read.
        scrollTo(items.getWindow().getDecorView(), "Floating Egg");
        assertEquals(2, ((RecyclerView) items.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        clickEntry(items, "Rainbow in a Glass");
        ResultImage image = next(items, ResultImage.class);
        // The intent extra must equal the item's ItemImage value in the server's guideitems table.
        assertEquals(server.db().where("guideitems", "ItemName", "Rainbow in a Glass").get(0).get("ItemImage"),
                image.getIntent().getStringExtra("myimage"));
        // Waits until the image view holds a drawable, meaning the image has loaded.
        idleUntil(() -> ((ImageView) image.findViewById(R.id.iv_image)).getDrawable() != null);

        items.onBackPressed();
        next(items, GuideAndFunLearningResources.class);
    }
}
