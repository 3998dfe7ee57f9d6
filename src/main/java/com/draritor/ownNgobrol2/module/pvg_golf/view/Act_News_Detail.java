package com.draritor.ownNgobrol2.module.pvg_golf.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;
import com.draritor.ownNgobrol2.module.golf.utils.DbHandler;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.NewsResponseItems;
import com.squareup.picasso.Picasso;

/**
 * Shows one news item: its title and its picture, the news itself. The item comes from Act_News
 * under "news_items", or from the golf module's news list as a PVGNews keyed by its class name.
 * Opening it marks the item read in pvg.db, which the golf tab's unread badge counts.
 */
public class Act_News_Detail extends Act_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("PVG News");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int id;
        String title, imgpath;
        NewsResponseItems.ListNews item = (NewsResponseItems.ListNews) getIntent().getSerializableExtra("news_items");
        if (item != null) {
            id = item.id;
            title = item.title;
            imgpath = item.imgpath;
        } else {
            PVGNews news = (PVGNews) getIntent().getSerializableExtra(PVGNews.class.toString());
            id = news.getId();
            title = news.getTitle();
            imgpath = news.getImgpath();
        }

        TextView textTitle = (TextView) findViewById(R.id.text_news_title);
        ImageView imageNews = (ImageView) findViewById(R.id.image_news);
        textTitle.setText(title);
        if (imgpath != null && imgpath.length() > 0) {
            // Only spaces are encoded, as in the news list.
            Picasso.with(this).load(imgpath.replaceAll(" ", "%20")).into(imageNews);
        }

        DbHandler db = new DbHandler(this);
        db.updateNews(new PVGNews(id, "read"));
        db.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
