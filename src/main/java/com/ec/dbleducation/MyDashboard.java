/*
 * Shows a header and a two-column grid of four fixed video tasks. title() and adapter() are the
 * points a subclass overrides to change the header text and the adapter that opens each task.
 * Logout goes through LogoutListener, and Back returns to Schools in a fresh task.
 */
package com.ec.dbleducation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The teacher's General Videos Section: a grid of the four video tasks. DashboardRecyclerViewAdapter
 * opens each with VUploadKey "General". ELearning shows the same grid for the E-Learning videos.
 */
public class MyDashboard extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView ivLogout;
    TextView textViewName;
    SharedPreferences savedprefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dashboard);
        getSupportActionBar().hide();
        savedprefs = PreferenceManager.getDefaultSharedPreferences(this);
        textViewName = findViewById(R.id.textViewName);
        ivLogout = findViewById(R.id.ivLogout);
        recyclerView = findViewById(R.id.recyclerview);
        textViewName.setText(title());

        ivLogout.setOnClickListener(new LogoutListener(this));

        // Options and image are matched by index: entry i gets label i and drawable i, so both
        // lists must keep the same length and order.
        ArrayList<String> Options = new ArrayList<String>(Arrays.asList("Upload Video", "Your Video Library",
                "Video Tutorial Settings", "Question & Answer Panel"));
        ArrayList<Integer> image = new ArrayList<Integer>(Arrays.asList(R.drawable.genvdeo, R.drawable.stud,
                R.drawable.dashboard, R.drawable.checkandviewhw));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter(Options, image));
    }

    /**
     * Override point for the header text; this screen's value is shown above the grid.
     */
    String title() {
        return "General Videos Section";
    }

    /**
     * Override point for the grid's adapter; it receives the two index-matched lists built in
     * onCreate.
     */
    DashboardRecyclerViewAdapter adapter(ArrayList<String> Options, ArrayList<Integer> image) {
        return new DashboardRecyclerViewAdapter(this, Options, image);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Schools.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing Back on Schools does not
        // return to this grid.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
