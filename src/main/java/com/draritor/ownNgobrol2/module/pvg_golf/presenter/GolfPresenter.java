/*
 * Presenter shared by the golf screens that turns fetch requests into calls on the golf API and
 * routes the answers back to whichever view registered for that kind of data. Each of the three
 * data kinds (funnies, news, inspiration categories) has a setter for its view, a fetch method,
 * and a result and a failure callback. A fetch sets that kind's busy flag, and the matching result
 * or failure callback clears it before forwarding to the view. The view therefore has to be set
 * before the API answers. Each activity builds its own presenter, so the flags belong to one
 * screen.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.presenter;

import android.content.Context;

import com.draritor.ownNgobrol2.module.pvg_golf.api.GolfAPI;
import com.draritor.ownNgobrol2.module.pvg_golf.api.GolfApiImp;
import com.draritor.ownNgobrol2.module.pvg_golf.contract.GolfContract;
import com.draritor.ownNgobrol2.module.pvg_golf.model.request.GolfRequest;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.FunnyResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.NewsResponseItems;

import java.util.List;

public class GolfPresenter implements GolfContract.GolfPresenter {
    private GolfContract.NewsView newsView;
    private GolfContract.FunnyView funnyView;
    private GolfContract.GolfInspirationView golfInspirationView;
    private GolfContract.GolfDetailView golfDetailView;

    private GolfAPI.Connector golfAPI;

    // Guards against firing a second request while one is still in flight
    private boolean onHitFunniesResultItems,onHitVideoCategoryResultItems,onHitNewsResultItems;

    /**
     * Passes itself to GolfApiImp, so the API object holds this presenter as the receiver for its
     * results.
     */
    public GolfPresenter(Context context) {
        golfAPI = new GolfApiImp(context,this);
    }


    @Override
    public void setFunniesView(GolfContract.FunnyView funnyView) {
        this.funnyView = funnyView;
    }

    @Override
    public void onFetchFunnies(GolfRequest request) {
        // A call made while a funnies request is pending is dropped, not queued. If neither
        // callback ever arrives, the flag stays set and later calls do nothing.
        if (!onHitFunniesResultItems){
            golfAPI.onHitFunnies(request);
            onHitFunniesResultItems = true;
        }
    }

    @Override
    public void onItemsFunniesResult(List<FunnyResponseItems.ListFunny> listFunny) {
        // The flag is cleared before the view is called, so the view may start a new fetch from
        // inside its handler.
        onHitFunniesResultItems = false;
        funnyView.onItemsFunniesResult(listFunny);
    }

    @Override
    public void onItemsFunniesFailure(String message) {
        onHitFunniesResultItems = false;
        funnyView.onItemsFunniesFailure(message);
    }

    @Override
    public void setNewsView(GolfContract.NewsView newsView) {
        this.newsView = newsView;
    }

    @Override
    public void onFetchNews(GolfRequest request) {
        // Same gate as for funnies: a second news fetch before a result or failure comes back is
        // ignored.
        if (!onHitNewsResultItems){
            golfAPI.onHitNews(request);
            onHitNewsResultItems = true;
        }
    }

    @Override
    public void onItemsNewsResult(List<NewsResponseItems.ListNews> listNews) {
        onHitNewsResultItems = false;
        newsView.onItemsNewsResult(listNews);
    }

    @Override
    public void onItemsNewsFailure(String message) {
        onHitNewsResultItems = false;
        newsView.onItemsNewsFailure(message);
    }

    @Override
    public void setGolfInspirationView(GolfContract.GolfInspirationView golfInspirationView) {
        this.golfInspirationView = golfInspirationView;
    }

    @Override
    public void onFetchGolfInspiration(GolfRequest request) {
        // The inspiration fetch uses the flag named for video categories, which is the one the
        // category result and failure callbacks below clear.
        if (!onHitVideoCategoryResultItems){
            golfAPI.onHitGolfInspiration(request);
            onHitVideoCategoryResultItems = true;
        }
    }

    @Override
    public void onItemsGolfInspirationCategoryResult(List<GolfInspirationResponseItems.VideoCategoryItems> videoCategoryItemsList) {
        onHitVideoCategoryResultItems = false;
        golfInspirationView.onItemsCategoryResult(videoCategoryItemsList);
    }

    @Override
    public void onItemsGolfInspirationCategoryFailure(String message) {
        onHitVideoCategoryResultItems = false;
        golfInspirationView.onItemsCategoryFailure(message);
    }
}
