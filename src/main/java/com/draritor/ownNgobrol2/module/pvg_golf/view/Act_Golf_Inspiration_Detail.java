/*
 * Shows the videos of one inspiration category passed in by Act_Golf_Inspiration, without any
 * network call. The category arrives as a serializable intent extra, its videoItem list fills the
 * adapter, and its title becomes the toolbar title. Tapping a video starts
 * YoutubeGolfPlayerActivity with the video's fields as separate string extras. The adapter is
 * filled before init attaches it to the RecyclerView.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.golf.activity.YoutubeGolfPlayerActivity;
import com.draritor.ownNgobrol2.module.pvg_golf.adapter.GolfCategoryDetailAdapter;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.List;

public class Act_Golf_Inspiration_Detail extends Act_Base {
    RecyclerView listVideo;
    GolfCategoryDetailAdapter adapter;
    private GolfInspirationResponseItems.VideoCategoryItems videoCategoryItems;
    private List<GolfInspirationResponseItems.VideoItems> videoItems;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golfins_detail);
        adapter = new GolfCategoryDetailAdapter(Act_Golf_Inspiration_Detail.this);
        // The activity must be started with a VideoCategoryItems under "golf_inspiration_items",
        // because the next lines read its fields directly.
        videoCategoryItems = (GolfInspirationResponseItems.VideoCategoryItems) getIntent().getSerializableExtra("golf_inspiration_items");
        // This field refers to the category's own list rather than a copy, and that list is what
        // the adapter is given.
        videoItems = videoCategoryItems.videoItem;
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(videoCategoryItems.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter.setItem(videoItems);
        init();
    }
    public void init(){
        listVideo = (RecyclerView) findViewById(R.id.listCategory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Act_Golf_Inspiration_Detail.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listVideo.setLayoutManager(linearLayoutManager);
        listVideo.setAdapter(adapter);
        ItemClickSupport.addTo(listVideo).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // The clicked item comes from the adapter's list, which here is the
                        // category's videoItem list.
                        GolfInspirationResponseItems.VideoItems item = adapter.getMenuItem(position);
                        Intent detail = new Intent(Act_Golf_Inspiration_Detail.this,YoutubeGolfPlayerActivity.class);
                        // The keys must match those YoutubeGolfPlayerActivity reads (as
                        // DetailCategoryAdapter sends them); it also marks the video read.
                        detail.putExtra("URL_VIDEO",item.video_id);
                        // Single fields are sent instead of the VideoItems object: video_id
                        // travels as URL_VIDEO and the record's id as ID_VIDEO.
                        detail.putExtra("ID_VIDEO",item.id);
                        detail.putExtra("TITLE_VIDEO",item.title);
                        detail.putExtra("DESC_VIDEO",item.description);
                        startActivity(detail);
                    }
                }
        );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is handled as back and consumed.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

        // Finishing after the default handling closes this screen and returns to the category
        // grid.
        super.onBackPressed();

        finish();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
