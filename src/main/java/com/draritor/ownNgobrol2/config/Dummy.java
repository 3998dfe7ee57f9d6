package com.draritor.ownNgobrol2.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bundled data: the sticker packs (file names and the codes sent in place of them), the avatars
 * of the customer-service account, and the intro page dots.
 *
 * A sticker travels as its code (":ns#...#:"); DB_Sticker maps it back to the file name, and the
 * file lives in app_sticker/ under that name. Within a pack, name[i], code[i] and the drawable
 * at i belong together, and the chat room lists a pack in this order.
 */
public class Dummy {

    // Pack 0. The order is the one FloatingChatService.stickerDummy lists.
    public static final String[] stickerNameCahGemblung = {
            "st_m1", "st_m2", "st_m3", "st_m4", "st_m5", "st_m6",
            "st_m8", "st_m7", "st_m9", "st_m10", "st_m11"
    };
    public static final String[] stickerCodeCahGemblung = {
            ":ns#cg01#:", ":ns#cg02#:", ":ns#cg03#:", ":ns#cg04#:", ":ns#cg05#:", ":ns#cg06#:",
            ":ns#cg08#:", ":ns#cg07#:", ":ns#cg09#:", ":ns#cg10#:", ":ns#cg11#:"
    };
    private static final int[] stickerDrawableCahGemblung = {
            R.drawable.st_m1, R.drawable.st_m2, R.drawable.st_m3, R.drawable.st_m4,
            R.drawable.st_m5, R.drawable.st_m6, R.drawable.st_m8, R.drawable.st_m7,
            R.drawable.st_m9, R.drawable.st_m10, R.drawable.st_m11
    };

    // Pack 1
    public static final String[] stickerNameMatKribo = {
            "st_k1", "st_k2", "st_k3", "st_k4", "st_k5", "st_k6"
    };
    public static final String[] stickerCodeMatKribo = {
            ":ns#mk01#:", ":ns#mk02#:", ":ns#mk03#:", ":ns#mk04#:", ":ns#mk05#:", ":ns#mk06#:"
    };
    private static final int[] stickerDrawableMatKribo = {
            R.drawable.st_k1, R.drawable.st_k2, R.drawable.st_k3,
            R.drawable.st_k4, R.drawable.st_k5, R.drawable.st_k6
    };

    // Pack 2
    public static final String[] stickerNameSlamet = {
            "st_s1", "st_s2", "st_s3", "st_s4", "st_s5", "st_s6"
    };
    public static final String[] stickerCodeSlamet = {
            ":ns#sl01#:", ":ns#sl02#:", ":ns#sl03#:", ":ns#sl04#:", ":ns#sl05#:", ":ns#sl06#:"
    };
    private static final int[] stickerDrawableSlamet = {
            R.drawable.st_s1, R.drawable.st_s2, R.drawable.st_s3,
            R.drawable.st_s4, R.drawable.st_s5, R.drawable.st_s6
    };

    // Pack 3
    public static final String[] stickerNameRamadhan = {
            "st_r1", "st_r2", "st_r3", "st_r4", "st_r5", "st_r6"
    };
    public static final String[] stickerCodeRamadhan = {
            ":ns#rm01#:", ":ns#rm02#:", ":ns#rm03#:", ":ns#rm04#:", ":ns#rm05#:", ":ns#rm06#:"
    };
    private static final int[] stickerDrawableRamadhan = {
            R.drawable.st_r1, R.drawable.st_r2, R.drawable.st_r3,
            R.drawable.st_r4, R.drawable.st_r5, R.drawable.st_r6
    };

    // Pack 4
    public static final String[] stickerNameGadis = {
            "st_g1", "st_g2", "st_g3", "st_g4", "st_g5", "st_g6"
    };
    public static final String[] stickerCodeGadis = {
            ":ns#gd01#:", ":ns#gd02#:", ":ns#gd03#:", ":ns#gd04#:", ":ns#gd05#:", ":ns#gd06#:"
    };
    private static final int[] stickerDrawableGadis = {
            R.drawable.st_g1, R.drawable.st_g2, R.drawable.st_g3,
            R.drawable.st_g4, R.drawable.st_g5, R.drawable.st_g6
    };

    /**
     * Avatars of the customer-service account (ConfigCore.NGOBROL_CS_NUMBER). Act_Home writes
     * each one to app_avatar/ under its resource entry name, which is the ava_<id> / ava_t_<id>
     * name ImageCoder loads.
     */
    public static final int[] avatarDummy = {
            R.drawable.ava_6280000000001
    };
    public static final int[] avatarDummySmall = {
            R.drawable.ava_t_6280000000001
    };

    /**
     * One dot strip per intro page (IntroPagerAdapter has four pages).
     */
    public static final int[] SLIDER_INDICATOR = {
            R.drawable.indicator_slide_1,
            R.drawable.indicator_slide_2,
            R.drawable.indicator_slide_3,
            R.drawable.indicator_slide_4
    };

    /**
     * Writes every bundled sticker to app_sticker/ and stores the code-to-name table, then records
     * the stickers as downloaded. Blocking work: run it off the main thread.
     */
    public static void loadSticker(Context context) {
        String[][] names = {stickerNameCahGemblung, stickerNameMatKribo, stickerNameSlamet,
                stickerNameRamadhan, stickerNameGadis};
        String[][] codes = {stickerCodeCahGemblung, stickerCodeMatKribo, stickerCodeSlamet,
                stickerCodeRamadhan, stickerCodeGadis};
        int[][] drawables = {stickerDrawableCahGemblung, stickerDrawableMatKribo,
                stickerDrawableSlamet, stickerDrawableRamadhan, stickerDrawableGadis};

        File dir = new File(context.getApplicationInfo().dataDir + "/app_sticker/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        List<String[]> codeList = new ArrayList<>();
        List<String[]> nameList = new ArrayList<>();
        for (int pack = 0; pack < names.length; pack++) {
            for (int i = 0; i < names[pack].length; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawables[pack][i]);
                if (bitmap != null) {
                    ImageCoder.saveBitmap(bitmap, new File(dir, names[pack][i]), Bitmap.CompressFormat.PNG);
                }
            }
            codeList.add(codes[pack]);
            nameList.add(names[pack]);
        }

        // storeDefaultSticker takes the codes first and the names second.
        App.getContext().dbSticker.storeDefaultSticker(codeList, nameList);
        Pref.getInstance().setStickerHasDownloaded(true);
    }
}
