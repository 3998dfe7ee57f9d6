/*
 * Defines how the golf screens and their presenter talk. The presenter's fetch methods take a
 * request body, and GolfApiImp reports back through the presenter's result and failure methods.
 * The set…View methods hand the presenter its views. Each list view has loading toggles, a result
 * callback and a failure callback that takes a user-facing message.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.contract;

import com.draritor.ownNgobrol2.module.pvg_golf.model.request.GolfRequest;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.FunnyResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.GolfInspirationResponseItems;
import com.draritor.ownNgobrol2.module.pvg_golf.model.response.NewsResponseItems;

import java.util.List;

public interface GolfContract {

    //nilai view untuk item dari interface presenter
    interface FunnyView {
        void onShowLoading();

        void onHideLoading();

        void onItemsFunniesResult(List<FunnyResponseItems.ListFunny> listFunnyItems);

        void onItemsFunniesFailure(String message);
    }

    interface NewsView {
        void onShowLoading();

        void onHideLoading();

        void onItemsNewsResult(List<NewsResponseItems.ListNews> listNewsItems);

        void onItemsNewsFailure(String message);
    }

    /**
     * These callbacks are named onItemsCategory…, while the presenter's are
     * onItemsGolfInspirationCategory…, so view and presenter methods do not pair up by name here.
     */
    interface GolfInspirationView {
        void onShowLoading();

        void onHideLoading();

        void onItemsCategoryResult(List<GolfInspirationResponseItems.VideoCategoryItems> listVideoCategoryItems);

        void onItemsCategoryFailure(String message);
    }

    /**
     * Takes the VideoItems of one category, the type held in each VideoCategoryItems list; it has
     * no loading or failure methods, and GolfPresenter has no method to bind it.
     */
    interface GolfDetailView{
        void onItemsVideoDetailResult(List<GolfInspirationResponseItems.VideoItems> listVideoItems);
    }

    //nilai presenter untuk di eksekusi di presenter imp
    interface GolfPresenter {
        //Fetch
        void onFetchFunnies(GolfRequest body);

        void onFetchNews(GolfRequest body);

        void onFetchGolfInspiration(GolfRequest body);

        //Result
        void onItemsFunniesResult(List<FunnyResponseItems.ListFunny> listFunnyItems);

        /**
         * Result lists come straight from the parsed reply body, so each may be null when its JSON
         * key is absent.
         */
        void onItemsNewsResult(List<NewsResponseItems.ListNews> listNewsItems);

        void onItemsGolfInspirationCategoryResult(List<GolfInspirationResponseItems.VideoCategoryItems> listCategoryVideoItems);

        //Failure
        void onItemsFunniesFailure(String message);

        void onItemsNewsFailure(String message);

        void onItemsGolfInspirationCategoryFailure(String message);

        //Bind View
        void setFunniesView(FunnyView view);

        void setNewsView(NewsView view);

        void setGolfInspirationView(GolfInspirationView view);
    }
}
