/*
 * Lets the user review media handed over in the hosting activity's intent, write a description for
 * each item, and return them all as the activity result. A single list, listSendingPhoto, backs
 * both the horizontal thumbnail strip and the large preview. currentPos marks which entry the
 * preview and the description box show. Switching items first saves the box text into the old
 * entry and then loads the new entry's text and file. The edit menu opens a crop screen for image
 * entries, and refreshImageViewer redraws everything once that file has changed.
 */
package com.draritor.ownNgobrol2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Desc_Attachment;
import com.draritor.ownNgobrol2.activity.Act_NewAvatar;
import com.draritor.ownNgobrol2.adapter.chat.SendingPhotoAdapter;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.model.SendingPhoto;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * this class is used to describe image that attached to text message
 */
public class Fragment_Desc_Attachment extends Fragment {

    private final String TAG = Fragment_Desc_Attachment.class.getSimpleName();

    @Bind(R.id.iv_photo_sent)
    ImageView photoSend;

    @Bind(R.id.iv_play_button)
    ImageView playButton;

    @Bind(R.id.input_description_photo)
    EditText inputDescriptionImage;

    @Bind(R.id.btn_send_photo)
    CircleImageView btnSend;

    @Bind(R.id.list_sending_photo)
    RecyclerView photosListView;

    public SendingPhotoAdapter photoAdapter;
    /**
     * Shared with photoAdapter, which is built around this same list, so entries added or changed
     * here appear in the strip after a notify call.
     */
    public ArrayList<SendingPhoto> listSendingPhoto;

    /**
     * Index of the entry shown in the preview, whose description the input box holds; it starts at
     * 0, the entry first marked selected.
     */
    public int currentPos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the edit item.
        setHasOptionsMenu(true);
        listSendingPhoto = new ArrayList<>();
        photoAdapter = new SendingPhotoAdapter(getActivity(), listSendingPhoto);
        currentPos = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_desc_attachment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        photosListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        photosListView.setHasFixedSize(true);
        photosListView.setAdapter(photoAdapter);

        // Input comes from the hosting activity's intent, not fragment arguments: a SendingPhoto
        // list under "sendingPhotos" and a phone number under "phone".
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            ArrayList<SendingPhoto> sendingPhotos = bundle.getParcelableArrayList("sendingPhotos");
            final String phone = (String) bundle.get("phone");

            ActionBar actionbar = ((Act_Desc_Attachment) getActivity()).getSupportActionBar();

            if (actionbar!=null){
                actionbar.setTitle("Send Media");
                // The phone number is turned into a username through the contact database for the
                // subtitle.
                actionbar.setSubtitle("To : " + App.getContext().dbContact.getUsername(phone));
            }

            if (sendingPhotos != null)
                listSendingPhoto.addAll(sendingPhotos);

            // The list was filled in place after the adapter was attached, so the whole data set
            // must be announced again.
            photoAdapter.notifyDataSetChanged();
            Log.d(TAG, "path sent = " + listSendingPhoto + ", count list : "+listSendingPhoto.size()+ ", count adapter "+ photoAdapter.getItemCount());

            if (listSendingPhoto != null && listSendingPhoto.size()>0) {
                String path = listSendingPhoto.get(0).path;
                File file = new File(path);
                Log.d("LogX FragmnetEP", "file path : " + file.getAbsolutePath());

                // Video entries are loaded through Glide and get the play overlay; any other type
                // is set directly as an image URI with the overlay hidden.
                if (listSendingPhoto.get(0).typeMedia.equals("vid")){
                    Glide.with(getActivity())
                            .load(file)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.image_preload_light)
                            .fitCenter()
                            .into(photoSend);

                    playButton.setVisibility(View.VISIBLE);

                }else {
                    photoSend.setImageURI(Uri.fromFile(file));
                    playButton.setVisibility(View.GONE);
                }

                // Keeps the strip's selection in step with currentPos = 0.
                listSendingPhoto.get(0).isSelected = true;
            }
        }

        //when btn_send selected, we return all selected photo and message description
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box text belongs to the entry at currentPos, so it is stored there before
                // returning; the bounds check skips this for an empty list.
                Log.d("LogX FragmentEP", "button send clicked");

                //save message description in each photo
                if (currentPos < listSendingPhoto.size())
                    listSendingPhoto.get(currentPos).description = inputDescriptionImage.getText().toString();

                // return result
                Intent intent = new Intent();
                // The whole list goes back under the same "sendingPhotos" key it arrived with,
                // each entry carrying its own description.
                intent.putExtra("sendingPhotos", listSendingPhoto);
                getActivity().setResult(Activity.RESULT_OK, intent);

                //close activity
                getActivity().finish();
            }
        });

        //when a photo on list is clicked, we display it on imageview
        ItemClickSupport.addTo(photosListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Clicking the item already shown does nothing, so the unsaved box text is not
                // replaced by the stored one.
                if (position != currentPos) {
                    //save message of previous photo and update status
                    listSendingPhoto.get(currentPos).description = inputDescriptionImage.getText().toString();
                    listSendingPhoto.get(currentPos).isSelected = false;
                    listSendingPhoto.get(position).isSelected = true;
                    photoAdapter.notifyItemChanged(currentPos);
                    photoAdapter.notifyItemChanged(position);

                    //display image and message of selected photo
                    inputDescriptionImage.setText(listSendingPhoto.get(position).description);
                    String path = listSendingPhoto.get(position).path;
                    File file = new File(path);

                    // Here every type goes through Glide with caching off, so a file rewritten at
                    // the same path is read again.
                    Glide.with(getActivity())
                            .load(file)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.image_preload_light)
                            .fitCenter()
                            .into(photoSend);

                    playButton.setVisibility(listSendingPhoto.get(position).typeMedia.equals("vid") ? View.VISIBLE : View.GONE);

                    // Updated last, because the steps above use currentPos as the previous entry.
                    currentPos = position;
                }
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit_photo, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Editing acts only on the entry at currentPos and only when that index is inside the
        // list; a non-"img" entry gets a toast and the item is reported as not handled.
        if (item.getItemId() == R.id.editPhoto && currentPos < listSendingPhoto.size()){
            if (!listSendingPhoto.get(currentPos).typeMedia.equals("img")){
                Toast.makeText(getActivity(), "Only image type can be cropped", Toast.LENGTH_SHORT).show();
                return false;
            }
            File file = new File(listSendingPhoto.get(currentPos).path);
            Intent intent = new Intent(getActivity(), Act_NewAvatar.class)
                    .putExtra("IMAGE_URI", Uri.fromFile(file))
                    .putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.RECT);

            // Started from the activity, not the fragment, so the crop result goes to the
            // activity's onActivityResult; the file is passed as a URI with the rectangular
            // preset.
            getActivity().startActivityForResult(intent, 7);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * we update the view if there any changes on image e.g. after photo edited
     */
    public void refreshImageViewer(){
        // Reloads the current entry's file with caching off, so changes written to the same path
        // are shown, then redraws the whole strip.
        Glide.with(getActivity())
                .load(new File(listSendingPhoto.get(currentPos).path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .into(photoSend);

        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
