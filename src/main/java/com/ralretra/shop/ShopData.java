/*
 * Supplies static data for the shop's header area: banner download URLs, parallel image and name
 * arrays for the four header entries, and a builder for the wallet choices.
 */
package com.ralretra.shop;

import com.ralretra.shop.model.ShopHeader;

import java.util.ArrayList;
import java.util.List;

/** ShopData
 *
 * Data-set for Shop Object
 *
 */
public abstract class ShopData {

    public static final String[] bannerUrl = new String[]{
      "https://cloud.shop.example/index.php/s/BANNER_SHARE_ID_1/download",
      "https://cloud.shop.example/index.php/s/BANNER_SHARE_ID_2/download",
      "https://cloud.shop.example/index.php/s/BANNER_SHARE_ID_3/download",
      "https://cloud.shop.example/index.php/s/BANNER_SHARE_ID_1/download",
      "https://cloud.shop.example/index.php/s/BANNER_SHARE_ID_2/download",
      "https://cloud.shop.example/index.php/s/BANNER_SHARE_ID_3/download"
    };

    /**
     * headerImages and headerNames are index-aligned and HEADER_SIZE matches their length. The
     * first entry copies ShopConfig's wallet image and name once, when this class initializes.
     */
    public static final int[] headerImages = new int[]{
      ShopConfig.WALLET_IMAGE,  R.drawable.ic_header_bonus,
      R.drawable.ic_header_fav, R.drawable.ic_header_scan_qr
    };

    public static final String[] headerNames = new String[] {ShopConfig.WALLET_NAME, "Bonus", "Favorit", "Scan QR"};

    public static final int HEADER_SIZE = 4;

    /**
     * Builds a new list on each call with two entries, the first marked active and the second
     * inactive.
     */
    public static List<ShopHeader> WALLET_LIST(){
        List<ShopHeader> data = new ArrayList<>();

        ShopHeader header = new ShopHeader();
        header.name = "Udin";
        header.image = R.drawable.ic_logo_udin;
        header.isActive = true;

        data.add(header);

        header = new ShopHeader();
        header.name = "PayPro";
        header.image = R.drawable.ic_logo_paypro;
        header.isActive = false;

        data.add(header);

        return data;
    }


}
