/*
 * Shows a fixed five-item golf menu in a ListView and sends each tap either to an in-app web page
 * or to one of three activities. onCreate puts three API requests on the app's shared request
 * queue, once per fragment creation. onCreateView rebuilds the items from three parallel arrays,
 * attaches a ListGolfAdapter and installs the click switch. Web pages open through
 * callFinestWebView, whose page listener uses DetectConnection to show a toast when no network is
 * connected.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.home.ListGolfAdapter;
import com.draritor.ownNgobrol2.model.Golf;
import com.draritor.ownNgobrol2.module.golf.utils.RequestHandlerPVG;
import com.draritor.ownNgobrol2.module.pvg_golf.view.Act_Funny;
import com.draritor.ownNgobrol2.module.pvg_golf.view.Act_Golf_Inspiration;
import com.draritor.ownNgobrol2.module.pvg_golf.view.Act_News;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.finestwebview.listeners.WebViewListener;
import com.thefinestartist.utils.content.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Golf extends Fragment {

    private static Fragment_Golf instance;

    /**
     * Golf, imageId and Description are parallel arrays read by the same index. The loop runs to
     * Golf.length, so the other two must be at least that long. The order must match the click
     * switch, for example index 1 is "PVG News" and opens Act_News.
     */
    String[] Golf = {"Golf Courses", "PVG News", "Golf Inspiration", "Caddy", "Lucu-Lucuan"};
    Integer[] imageId = {R.drawable.icon_course, R.drawable.icon_news, R.drawable.icon_golf_inspiration, R.drawable.icon_caddy, R.drawable.icon_luculucuan};
    String[] Description = {"Informasi Harga lapangan-lapangan golf Di Indonesia yg menjadi Partner PVG.",
            "Informasi dan berita seputar golf dan PVG.",
            "Momen-momen Golf yang memberi inspirasi, untuk menjadikan permainan golf makin asyik.",
            "Bermain golf menjadi lebih nyaman dengan pemandu yang mumpuni , pilihan Ada Di sini.",
            "Jokes & Golf"};

    ListView listGolf;

    // Array List
    List<Golf> listItemGolf = new ArrayList<Golf>();

    // Adapter
    private ListGolfAdapter adapter;

    /**
     * Every call made while a reference already exists sets the application's
     * isInstanceValidToDestroy flag to false, including a repeat onCreateView on the same
     * fragment. Only the very first call leaves the flag unchanged. The static reference then
     * points at the given instance.
     */
    private void setInstance(Fragment_Golf instance) {
        if (Fragment_Golf.instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        Fragment_Golf.instance = instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The three requests are queued once per fragment creation, not once per view creation. A
        // view rebuilt from the back stack therefore fetches nothing new, and this fragment never
        // reads the responses.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        RequestHandlerPVG requestHandlerPVG = new RequestHandlerPVG(getContext());
        App.appController.getRequestQueue().add(requestHandlerPVG.hitApiNews("http://203.0.113.10/pvgworldapi/api/pvgnews"));
        App.appController.getRequestQueue().add(requestHandlerPVG.hitApiInspiration("http://203.0.113.10/pvgworldapi/api/videolist"));
        App.appController.getRequestQueue().add(requestHandlerPVG.hitApiFunny("http://203.0.113.10/pvgworldapi/api/funny"));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        //Render Layout
        View view = inflater.inflate(R.layout.fragment_golf, null);

        setInstance(this);

        // Clearing first keeps the list at five rows when onCreateView runs again for the same
        // fragment. Without it, the second pass would add five more rows and show ten.
        listItemGolf.clear();
        for (int i = 0; i < Golf.length;i++ ){
            Golf item = new Golf();

            item.setName(Golf[i]);
            item.setImage(imageId[i]);
            item.setDescription(Description[i]);
            listItemGolf.add(item);
        }

        adapter = new ListGolfAdapter(getContext(),listItemGolf);

        Log.d("Fragment Golf", "tab golf selected");

        // If an OutOfMemoryError occurs while the list is being wired, the stack trace is printed
        // and the inflated view is still returned, possibly with no adapter or click listener.
        try{

            listGolf = (ListView) view.findViewById(R.id.list_golf);
            listGolf.setAdapter(adapter);
            listGolf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = null;

                    // position is the row index, so the cases follow the array order. Rows 0 and 3
                    // open web pages titled like their rows, rows 1, 2 and 4 start Act_News,
                    // Act_Golf_Inspiration and Act_Funny, and any other position does nothing.
                    switch (position){
                        case 0:
                            String Url = "http://golfpartner.example/courses/listing";
                            callFinestWebView(Url,"Golf Courses");
                            break;
                        case 1:
                            intent = new Intent(getActivity(), Act_News.class);
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(getActivity(), Act_Golf_Inspiration.class);
                            startActivity(intent);
                            break;
                        case 3:
                            String Url1 = "http://golfpartner.example/caddies/listing";
                            callFinestWebView(Url1,"Caddy");
                            break;
                        case 4:
                            intent = new Intent(getActivity(), Act_Funny.class);
                            startActivity(intent);
                            break;
                        default:
                    }

                }
            });



        return  view;
    } catch (OutOfMemoryError e){
        e.printStackTrace();
    }

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens url in a FinestWebView screen themed with the app's colors, hides the address text and
     * uses title as the toolbar's default title. It relies on getActivity(), so it belongs only in
     * code that runs while the fragment is attached, such as the list click handler.
     */
    public void callFinestWebView(String url, String title) {

        new FinestWebView.Builder(getActivity())
                .theme(R.style.FinestWebViewTheme)
                .titleDefault(title)
                .showUrl(false)
                .statusBarColorRes(R.color.colorPrimaryDark)
                .toolbarColorRes(R.color.colorPrimary)
                .titleColorRes(R.color.finestWhite)
                .urlColorRes(R.color.colorPrimarySoft)
                .iconDefaultColorRes(R.color.finestWhite)
                .progressBarColorRes(R.color.finestWhite)
                .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                .showSwipeRefreshLayout(true)
                .toolbarScrollFlags(0)
                .swipeRefreshColorRes(R.color.colorPrimaryDark)
                .menuSelector(R.drawable.selector_light_theme)
                .menuTextGravity(Gravity.CENTER)
                .menuTextPaddingRightRes(R.dimen.defaultMenuTextPaddingLeft)
                .dividerHeight(0)
                .gradientDivider(false)
                .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down)
                .addWebViewListener(new WebViewListener() {
                    // Runs after each page load. When DetectConnection finds no connected network,
                    // it shows a short toast through the application context, then passes the
                    // event on to the base listener.
                    @Override
                    public void onPageFinished(String url) {

                        if (!DetectConnection.checkInternetConnection(getContext())) {

                            Toast.makeText(ContextUtil.getApplicationContext(),"Your internet connection may not be active or unstable",Toast.LENGTH_SHORT).show();
                        }

                        super.onPageFinished(url);
                    }
                })
                .show(url);

    }

    public static class DetectConnection {
        /**
         * Returns true only when an active network exists and is both available and connected.
         * With no active network, the null check fails and && skips the other two calls.
         * getActiveNetworkInfo is queried again for each check, so each check reads the state at
         * that moment.
         */
        public static boolean checkInternetConnection(Context context) {

            ConnectivityManager con_manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            return con_manager.getActiveNetworkInfo() != null
                    && con_manager.getActiveNetworkInfo().isAvailable()
                    && con_manager.getActiveNetworkInfo().isConnected();
        }
    }

}
