/*
 * Lets a newly registered user set a name, status and avatar, then saves the profile and opens the
 * home screen. onCreate binds the views, fills them from Pref and the stored avatar in init, and
 * sends a registration request; click handlers are attached later in onPostCreate. The avatar is
 * picked through ImagePicker, cropped in Act_NewAvatar and returned through AvatarReserver, and
 * two scaled copies are then saved. Publishing needs a non-empty name. It creates local tables,
 * writes the profile and login flags to Pref, gives credentials to XmppCore, connects if a core
 * exists, and opens Act_Home after 1.5 seconds.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.JID_Files;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager1;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetProductManager2;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnGetProductPulsaManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.IsiPulsaProduct;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.ProductModel;
import com.draritor.ownNgobrol2.module.general.manager.RegisterNgobrolManager;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.ImagePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class Act_Publish extends Act_Base implements OnGetProductManagerListener, OnGetProductPulsaManagerListener{
    @Bind(R.id.phone) MaskedEditText phoneNumber;
    @Bind(R.id.avatar) CircleImageView acc_Avatar;
    @Bind(R.id.name) AppCompatEditText acc_Name;
    @Bind(R.id.status) AppCompatEditText acc_Status;
    @Bind(R.id.input_name_box) LinearLayout inputNameBox;
    @Bind(R.id.btn_publish) Button btnPublish;
    private PopupMenu avatarMenu;
    private ProgressDialog pDialog;
    /**
     * True once a stored or newly cropped avatar is shown. It decides whether a tap on the avatar
     * opens the menu or goes straight to the picker, and it is saved to Pref on publish.
     */
    private Boolean hasAvatar = false;
    /**
     * Holds the latest avatar bitmap, either loaded from storage in init or taken from
     * AvatarReserver after cropping. The two scaled avatar files are made from it.
     */
    private Bitmap newAva;
    /**
     * Created in init and used for the delayed move to Act_Home; onDestroy clears its pending
     * callbacks.
     */
    private Handler handler;
    private XmppService xmppService;


    private void init() {
        handler = new Handler();
        // The home activity or its service may not exist yet. The caught NullPointerException
        // leaves xmppService null; publishing relies on XmppService.xmppCore alone.
        Act_Home activity = Act_Home.getInstance();
        try {
            xmppService = activity.getXmppService();
        }catch (NullPointerException e){
            xmppService = null;
        }
        // The default status text, with one word swapped for the app's name, is used only as a
        // hint. A status left untouched is therefore published as empty.
        String placeholder = getString(R.string.default_status_user).replace("Ngobrol", getString(R.string.app_name));
        acc_Status.setHint(placeholder);
        // The mask starts with the stored phone code. The watcher is added before setText, so the
        // stored number set on the next line passes through it.
        phoneNumber.addTextChangedListener(new MaskedWatcher("+" + Pref.getInstance().getPhoneCode() + " ### #########"));
        phoneNumber.setText(Pref.getInstance().getPhone());
        String name = Pref.getInstance().getName();
        String status = Pref.getInstance().getStatus();
        // Null or whitespace-only stored values leave the fields empty.
        if(name != null && name.trim().length() > 0){
            acc_Name.setText(name);
        }
        if(status != null && status.trim().length() > 0){
            acc_Status.setText(status);
        }

        if((newAva = ImageCoder.loadUserAvatar()) != null){
            acc_Avatar.setImageBitmap(newAva);
        }

        // The image is shown whenever a stored avatar loads, but hasAvatar becomes true only when
        // Pref also records that the user has an avatar.
        if(Pref.getInstance().isAvatar() && newAva != null){
            acc_Avatar.setImageBitmap(newAva);
            hasAvatar = true;
        }

        avatarMenu = new PopupMenu(this, acc_Avatar);
        avatarMenu.getMenuInflater().inflate(R.menu.menu_profile_avatar, avatarMenu.getMenu());
        avatarMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()){
                    case R.id.menu_set:
                        ImagePicker.chooseImage(Act_Publish.this, null);
                        break;
                    case R.id.menu_preview:
                        Intent i = new Intent(Act_Publish.this, Act_ImagePreview.class);
                        i.putExtra("id", Pref.getInstance().getPhone());
                        i.putExtra("changeAvatar", "new");
                        // Below Lollipop, the preview opens without the shared-element animation
                        // tied to the ava_contact name.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    Act_Publish.this, acc_Avatar, "ava_contact"
                            );
                            ActivityCompat.startActivity(Act_Publish.this, i, activityOptionsCompat.toBundle());
                        }else{
                            startActivity(i);
                        }
                        break;
                    // Removing only resets the image and the flag; Pref gets the new flag at
                    // publish.
                    case R.id.menu_remove:
                        acc_Avatar.setImageResource(R.drawable.ic_profile);
                        hasAvatar = false;
                        break;
                }
                return true;
            }
        });
    }

    private void initFunction(){
        acc_Avatar.setTag("FIRST");
        acc_Avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClicked();
            }
        });

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameUser = acc_Name.getText().toString();
                String statusUser = acc_Status.getText().toString();
                String phoneUser = Pref.getInstance().getPhone();

                // Only an exactly empty name is rejected; a name made only of spaces passes.
                if(!nameUser.equals("")){
                    // Disabling the button stops a second tap from repeating the setup during the
                    // 1.5 second wait.
                    btnPublish.setText(R.string.publishing);
                    btnPublish.setEnabled(false);

                    // The tables are created before addUser writes the profile row into the user
                    // table.
                    App.getContext().dbContact.createTableContact();
                    App.getContext().dbUser.createTableUser();
                    App.getContext().dbUser.addUser(nameUser, statusUser, phoneUser, 1000000);
                    App.getContext().dbChat.createTableRecentChat();
                    App.getContext().dbGroup.createListGroupTable();
                    App.getContext().dbOuterContact.createTableOuterContact();
                    App.getContext().dbContact.createTableOfficialContact();
                    App.getContext().dbUserBroadcast.createTableUserBroadcast();
                    // The sticker table and sticker data are set up only while Pref says stickers
                    // have not been downloaded.
                    if(!Pref.getInstance().stickerHasDownloaded()){
                        App.getContext().dbSticker.createTableSticker();
                        Dummy.loadSticker(Act_Publish.this);
                    }
                    JID_Files j = new JID_Files(Act_Publish.this.getBaseContext(), phoneUser);
                    j.getBase64MD5JIDFile();

                    String pwd = Pref.getInstance().getPassword();
                    XmppCore.isLogout = false;
                    Pref.getInstance().setNgobrolJID(false);
                    Pref.getInstance().setUsername(phoneUser);
                    Pref.getInstance().setGroupListFetched(false);

                    Pref.getInstance().setIsAvatar(hasAvatar);
                    Pref.getInstance().setName(nameUser);
                    Pref.getInstance().setStatus(statusUser);
                    Pref.getInstance().setPhone(phoneUser);
                    Pref.getInstance().setWallet(1000000);
                    Pref.getInstance().setIsLoggedIn(true);

                    Pref.getInstance().setLastActivity(null);

                    Pref.getInstance().setIsMigration(true);
                    Pref.getInstance().setIsMigrationV2(true);
                    Pref.getInstance().setIsMigrationV3(true);
                    Pref.getInstance().setIsMigrationV4(true);

                    // XmppCore gets the username and the password stored in Pref before connect is
                    // called.
                    XmppCore.setUsername(phoneUser);
                    XmppCore.setPassword(pwd);

                    // When no core exists, no connection starts here, but Act_Home still opens
                    // after the delay.
                    if(XmppService.xmppCore != null){
                        XmppService.xmppCore.connect();
                    }
                    // Runs on the main thread after 1500 ms. If the screen is destroyed first,
                    // onDestroy removes this callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(Act_Publish.this, Act_Home.class));
                            finish();
                        }
                    },1500);
                }else{
                    // The empty-name background stays until the text changes. The watcher then
                    // clears it, but only on Jelly Bean and newer.
                    inputNameBox.setBackgroundResource(R.drawable.bg_name_empty);
                    acc_Name.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                inputNameBox.setBackground(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * With no avatar there is nothing to preview or remove, so the picker opens directly.
     */
    private void onAvatarClicked(){
        if(hasAvatar) avatarMenu.show();
        else ImagePicker.chooseImage(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        init();
        // The registration request is sent on every creation of this screen, before any click
        // handler exists.
        registerNgobrol();
        pDialog = new ProgressDialog(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching the handlers here keeps them after everything init sets up in onCreate.
        initFunction();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 with RESULT_OK carries the picked image. Its URI goes to Act_NewAvatar with
        // the circular crop preset, requested under 12345.
        if(requestCode == 200 &&  resultCode == RESULT_OK) {
            final Uri imageUri;

            // Get the URI of the selected file
            imageUri = CropImage.getPickImageResultUri(this, data);
            Intent i = new Intent(this, Act_NewAvatar.class)
                    .putExtra("IMAGE_URI", imageUri)
                    .putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.CIRCULAR);
            startActivityForResult(i, 12345);
        }
        // This checks resultCode, not requestCode, for 12345. The cropped bitmap is read from
        // AvatarReserver, not from the Intent.
        if(resultCode == 12345){
            newAva = AvatarReserver.getInstance().getAvatar();
            acc_Avatar.setImageBitmap(newAva);
            hasAvatar = true;
            // Two PNG copies are written under the app's data directory: 512 by 512 named user and
            // 92 by 92 named user_small. Both scale without filtering and ignore the aspect ratio.
            Bitmap avatarTemp = Bitmap.createScaledBitmap(newAva, 512, 512, false);
            ImageCoder.saveBitmap(
                    avatarTemp,
                    new File(App.getContext().getApplicationInfo().dataDir + "/app_user/" + "user"),
                    Bitmap.CompressFormat.PNG
            );

            avatarTemp = Bitmap.createScaledBitmap(newAva, 92, 92, false);
            ImageCoder.saveBitmap(
                    avatarTemp,
                    new File(App.getContext().getApplicationInfo().dataDir + "/app_user/" + "user_small"),
                    Bitmap.CompressFormat.PNG
            );
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // When a text field that is not a web view has focus and a touch lifts or moves, the
        // keyboard hides if the touch falls outside that field.
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // The raw screen position is turned into the coordinates of the field's parent. For a
            // field with left 20 and right 220 drawn at screen x 20, a raw x of 300 gives 300 + 20
            // - 20 = 300, which is past 220, so the keyboard hides.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()){
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so the touch still reaches its target.
        return super.dispatchTouchEvent( event );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Pref.getInstance().setLastActivity(Act_Publish.this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if(handler != null) {
            // This drops the pending move to Act_Home if the screen is destroyed within the 1.5
            // seconds.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole task is also moved to the background.
        moveTaskToBack(true);
    }

    private void registerNgobrol(){
        RegisterNgobrolManager registerNgobrolManager = new RegisterNgobrolManager(Act_Publish.this);
        registerNgobrolManager.callRegisterNgobrol();
    }

    /**
     * Builds a request with empty invoice, product code and group and asks for the product list.
     * Results come back through the OnGetProductManagerListener callbacks below.
     */
    private void getProduct(){
        GetProductManager1 getProductManager1 = new GetProductManager1(Act_Publish.this);
        ProductModel productModel = new ProductModel();
        productModel.setInvoice("");
        productModel.setProductCode("");
        productModel.setProductGroup("");

        getProductManager1.getProductList("",productModel);

        GetProductManager2 getProductManager2 = new GetProductManager2(Act_Publish.this);

    }

    @Override
    public void onGetProductManagerSuccess(List<ProductModel> listProduct) {
        // Each product name is only printed to standard output; nothing is stored or shown.
        for(int i = 0; i < listProduct.size(); i++){
            System.out.println("product ngobrol " + listProduct.get(i).getProductName());
        }
    }

    @Override
    public void onGetProductManagerFailed(String message, int code) {

    }

    @Override
    public void onGetProductPulsaManagerSuccess(List<IsiPulsaProduct> listProductPulsa, boolean isSuccess, String message) {
        // Each item price is only printed to standard output.
        for(int i = 0; i < listProductPulsa.size(); i++){
            System.out.println("product ngobrol " + listProductPulsa.get(i).getItemPrice());
        }
    }

    @Override
    public void onGetProductPulsaManagerFailed(String message, int code) {

    }
}
