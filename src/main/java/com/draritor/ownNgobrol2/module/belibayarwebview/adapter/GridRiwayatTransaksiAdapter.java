/*
 * Binds a list of transaction-history records into expandable cards and wires each card's actions.
 * onBindViewHolder fills the header text and the status label, then renders the detail chart table
 * as plain text or as generated key/value rows, and derives button state from the product
 * subgroup, the status and a favourite lookup in the local database. The card buttons repeat the
 * purchase through the checkout API, add or remove a favourite, save a receipt image and PDF, or
 * open the print screen with the record passed as intent extras. Saving depends on the detail
 * toggle first running getHeightAndWidth, which stores the card's measured size in its holder.
 * createPdfContent then fills the shared PDF fields that createPdfFile reads.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.PrintStrukActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CheckoutManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.InfoRiwayatTransaksiModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.utils.ScreenshotUtils;
import com.draritor.ownNgobrol2.module.pdf.PdfManager;
import com.draritor.ownNgobrol2.module.pdf.StrukNatifModel;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Many fields are adapter-wide rather than per card, so the last card to touch them
 * (chartTableStr, mapChartTable, the PDF fields, the measured sizes) overwrites the values for all
 * cards.
 */
public class GridRiwayatTransaksiAdapter extends RecyclerView.Adapter<GridRiwayatTransaksiAdapter.ViewHolder>
{
	private Activity activity;
	private Context context;
	/**
	 * Holds the holder most recently passed to onBindViewHolder, and parsingChartTable adds its
	 * rows to this holder's chart layout.
	 */
	private ViewHolder viewHolder;
	private List<HashMap<String, Object>> items;
	private CheckoutManager checkoutManager;
	private boolean isFavourite = false;
	private DialogManager dialogManager;
	/**
	 * Shared progress dialog, handed to both managers and replaced each time a new holder is
	 * created.
	 */
	private ProgressDialog pDialog;
	private int animationDuration;
	/**
	 * Receipt model built by createPdfContent and read by the save-button handler when it calls
	 * createPdfFile.
	 */
	StrukNatifModel strukNatifModel;
	private HashMap<String, Object> mapChartTable;
	private LinkedHashMap<String, Object> map;
	private String idTransaksiPdf, tglTransaksiPdf, periodePdf, totalPembayaranPdf,
			paymentStatusPdf, billerStatusPdf, informasiPdf, pesanBillerPdf, accountNumberPdf, periode, productSubGroup;
	private boolean isInfoDetjailHidden = true;
	List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList;
	/**
	 * Overlay view and image owned by the host screen, used by showScreenshot to preview a stored
	 * receipt image.
	 */
	private FrameLayout layoutScreenshot;
	private ImageView ivScreenshot;
	/**
	 * Scratch values from the last measurement pass; getHeightAndWidth copies them into the
	 * measured holder's cardHeight and cardWidth.
	 */
	int viewHeightCardView, viewWidthCardView;
	private HashMap<String, Object> ob_ChartTable;
	/**
	 * Holds the text chart table of the last card bound or printed; the print handler resets it to
	 * null first so a map-type card sends no stale text.
	 */
	String chartTableStr = "";

	/**
	 * Stores the model list by reference, so changes the caller makes to that list show up here
	 * once the adapter is notified. The activity is used for dialogs, strings and intents, and the
	 * context for drawables and broadcasts.
	 */
	public GridRiwayatTransaksiAdapter(Activity activity, List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList, Context context, FrameLayout layoutScreenshot, ImageView ivScreenshot)
	{
		this.activity = activity;
		this.context = context;
		this.infoRiwayatTransaksiModelList = infoRiwayatTransaksiModelList;
		this.layoutScreenshot = layoutScreenshot;
		this.ivScreenshot = ivScreenshot;
	}

	/**
	 * Inflates one card and also replaces the adapter-wide progress dialog, checkout manager and
	 * dialog manager, so every card uses the instances made at the most recent holder creation.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
	{
		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.card_view_riwayat_transaksi, viewGroup, false);
		final ViewHolder holder = new ViewHolder(itemView);

		pDialog = new ProgressDialog(activity);
		checkoutManager = new CheckoutManager(activity, pDialog);
		dialogManager = new DialogManager(activity, false, pDialog);

		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position)
	{
		// Keeps this holder out of the recycle pool, so its expanded state, generated chart rows,
		// measured size and click listeners stay with the card they were set up for.
		viewHolder.setIsRecyclable(false);
		// This must be set before parsingChartTable runs, because that method writes into this
		// field's chart layout rather than taking the holder as a parameter.
		this.viewHolder = viewHolder;

		// The chart table is either a String shown directly in tvChartTable or a HashMap turned
		// into generated rows; any other type leaves both untouched.
		if(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof  String) {
			chartTableStr = (String) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
			viewHolder.tvChartTable.setText(chartTableStr);
		}
		else if(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof  HashMap){
			// Clears rows from an earlier bind of this holder so rebinding does not duplicate
			// them.
			if(viewHolder.layChartTable.getChildCount()>0) {
				viewHolder.layChartTable.removeAllViews();
			}
			mapChartTable = (HashMap<String, Object>) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
			parsingChartTable(mapChartTable);
		}

		// parsingChartTable makes the layout visible as it adds rows, so it is hidden again here;
		// every card starts with its details collapsed and the arrow pointing down.
		viewHolder.layChartTable.setVisibility(View.GONE);
		viewHolder.tvPesanBiller.setVisibility(View.GONE);
		viewHolder.ivArrowDetilPembayaran.setImageResource(R.drawable.arrow_down);


		// Integer.valueOf throws NumberFormatException if the subgroup ID is not numeric.
		// Examples: ID 10 hides the repeat button, IDs 1, 2, 3 and 15 label it "Beli Lagi", and
		// any other ID such as 7 labels it "Bayar Lagi".
		int subGroupID = Integer.valueOf(infoRiwayatTransaksiModelList.get(position).getProductSubgroupID());
       	if(subGroupID == 10) {
			viewHolder.btnBeliLagi.setVisibility(View.GONE);
		}
		else {
			viewHolder.btnBeliLagi.setVisibility(View.VISIBLE);
		}

		if(subGroupID == 1 || subGroupID == 2 || subGroupID == 3 || subGroupID == 15) {
			viewHolder.btnBeliLagi.setText("Beli Lagi");
		}
		else {
			viewHolder.btnBeliLagi.setText("Bayar Lagi");
		}

		viewHolder.tvTrxID.setText(infoRiwayatTransaksiModelList.get(position).getTrxID());
		viewHolder.tvDate.setText(infoRiwayatTransaksiModelList.get(position).getDate());
		viewHolder.tvDetailProduct.setText(infoRiwayatTransaksiModelList.get(position).getProduct());
		viewHolder.tvAccountNo.setText(infoRiwayatTransaksiModelList.get(position).getAccount_number());
		viewHolder.tvTotalPayment.setText(infoRiwayatTransaksiModelList.get(position).getTotal_payment());

		final String statusTransaction = infoRiwayatTransaksiModelList.get(position).getStatus_transaction();
		// Matches the status exactly here, while the print handler matches with contains, so a
		// value such as "SUCCESS_X" shows as failed on the card but as successful on the print
		// screen.
		if(statusTransaction.equals("SUCCESS")) {
			viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_berhasil));
		} else if(statusTransaction.equals("PENDING")){
			viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_pending));
		} else {
			viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_gagal));
		}

		// Printing is allowed only for exactly "SUCCESS"; any other status disables the button and
		// gives it the disabled background.
		if (!statusTransaction.equals("SUCCESS")) {
			viewHolder.btnprint.setEnabled(false);
			viewHolder.btnprint.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_disabled_button));
		}else{
			viewHolder.btnprint.setEnabled(true);
			viewHolder.btnprint.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_button));
		}



		viewHolder.tvPesanBiller.setText(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getPesan_biller());


		// A favourite is matched on account number, subgroup (stored in the invoice field) and
		// product name, the same three keys deleteFavItem uses.
		BeliBayarFavModel beliBayarFavModelForCompare = new BeliBayarFavModel();
		beliBayarFavModelForCompare.setAccountNo(infoRiwayatTransaksiModelList.get(position).getAccount_number());
		beliBayarFavModelForCompare.setInvoice(infoRiwayatTransaksiModelList.get(position).getProductSubgroup());
		beliBayarFavModelForCompare.setProductName(infoRiwayatTransaksiModelList.get(position).getProduct());

		// The query may return null, an empty list or matches; checkIfFavourite handles all three
		// when it styles the button.
		List<BayarFavouriteModel> favItem = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModelForCompare);
		checkIfFavourite(viewHolder.btnFav, favItem);


		// The click listeners capture the bind-time position, which stays valid because the holder
		// is never recycled to another position.
		viewHolder.btnBeliLagi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(infoRiwayatTransaksiModelList.size() > 0) {
					String accountNo = infoRiwayatTransaksiModelList.get(position).getAccount_number();
					String productSubgroupID = infoRiwayatTransaksiModelList.get(position).getProductSubgroupID();
					String productSubGroup = infoRiwayatTransaksiModelList.get(position).getProductSubgroup();
					String itemType = infoRiwayatTransaksiModelList.get(position).getItemtype();

					// The subgroup ID is passed as the product ID and the item type as the product
					// code.
					hitCheckoutApi(accountNo, Integer.parseInt(productSubgroupID), productSubGroup, itemType);
				}
			}
		});

		viewHolder.btnFav.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(infoRiwayatTransaksiModelList.size() > 0) {
					BeliBayarFavModel beliBayarFavModel = new BeliBayarFavModel();
					beliBayarFavModel.setAccountNo(infoRiwayatTransaksiModelList.get(position).getAccount_number());
					beliBayarFavModel.setInvoice(infoRiwayatTransaksiModelList.get(position).getProductSubgroup());
					beliBayarFavModel.setProductName(infoRiwayatTransaksiModelList.get(position).getProduct());
					beliBayarFavModel.setProductCode(infoRiwayatTransaksiModelList.get(position).getItemtype());
					beliBayarFavModel.setProductSubGroup(infoRiwayatTransaksiModelList.get(position).getProductSubgroup());
					// The subgroup ID fills both the subgroup ID and the product ID of the
					// favourite record.
					beliBayarFavModel.setProductSubGroupID(Integer.parseInt(infoRiwayatTransaksiModelList.get(position).getProductSubgroupID()));
					beliBayarFavModel.setProductID(Integer.parseInt(infoRiwayatTransaksiModelList.get(position).getProductSubgroupID()));

					addOrRemoveFavourite(beliBayarFavModel, viewHolder.btnFav);
				}
			}
		});

		viewHolder.layDetilPembayaran.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(infoRiwayatTransaksiModelList.size() > 0) {
					// tvChartTable's visibility serves as the expanded-or-collapsed flag; all
					// detail views and the arrow are switched together from it.
					if(viewHolder.tvChartTable.getVisibility() == View.GONE) {
						viewHolder.tvPesanBiller.setVisibility(View.VISIBLE);
						viewHolder.tvChartTableTitle.setVisibility(View.VISIBLE);
						viewHolder.tvChartTable.setVisibility(View.VISIBLE);

						// Only map-type chart tables have generated rows, so layChartTable is
						// shown or hidden only when the chart table is not a String.
						if(!(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof String)) {
							viewHolder.layChartTable.setVisibility(View.VISIBLE);
						}
						viewHolder.ivArrowDetilPembayaran.setImageResource(R.drawable.arrow_up);
					}
					else {
						viewHolder.tvPesanBiller.setVisibility(View.GONE);
						viewHolder.tvChartTableTitle.setVisibility(View.GONE);
						viewHolder.tvChartTable.setVisibility(View.GONE);

						if(!(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof String)) {
							viewHolder.layChartTable.setVisibility(View.GONE);
						}

						viewHolder.ivArrowDetilPembayaran.setImageResource(R.drawable.arrow_down);
					}

					// The card's size changes with each toggle, so it is measured again after the
					// next layout pass; until that pass runs, the holder keeps its earlier size,
					// which starts at zero.
					getHeightAndWidth(viewHolder.itemView, viewHolder);
				}
			}
		});

		viewHolder.btnSaveStruk.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// The PDF fields are filled before the visibility check, so they are updated even
				// when the alert is shown instead of saving.
				createPdfContent(position);
				// Saving needs the details expanded, because the screenshot uses the size
				// getHeightAndWidth stored when the detail section was toggled.
				if(viewHolder.tvChartTable.getVisibility() == View.GONE){
					dialogManager.showAlert(false, activity.getString(R.string.no_width_heigth));
				}else {
					takeScreenshot(viewHolder,viewHolder.cardHeight,viewHolder.cardWidth);
					createPdfFile(strukNatifModel);
				}
			}
		});

		viewHolder.btnprint.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(infoRiwayatTransaksiModelList.size() > 0) {
					String idTransaksi = infoRiwayatTransaksiModelList.get(position).getTrxID();
					String estTime = infoRiwayatTransaksiModelList.get(position).getDate();
					String detailProduct = infoRiwayatTransaksiModelList.get(position).getProduct();
					String accountNo = infoRiwayatTransaksiModelList.get(position).getAccount_number();
					String totalPayment = infoRiwayatTransaksiModelList.get(position).getTotal_payment();
					String status = infoRiwayatTransaksiModelList.get(position).getStatus_transaction();

					// Both are reset because they are adapter-wide fields; without this, an
					// earlier card's chart table could be sent with this one.
					chartTableStr = null;
					ob_ChartTable = null;
					//chart table ditentukan diawal tipenya, String atau hashmap
					if(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof  String) {
						chartTableStr = (String) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
					}
					else if(infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table() instanceof HashMap) {
						ob_ChartTable = (HashMap<String, Object>) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
					}

					// Turns the raw status into the same localized label used on the card and
					// refreshes the card's status text at the same time.
					if(status.contains("SUCCESS")) {
						status = activity.getString(R.string.transaksi_berhasil);
						viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_berhasil));
					}
					else if(status.contains("PENDING")) {
						status = activity.getString(R.string.transaksi_pending);
						viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_pending));
					}
					else {
						status = activity.getString(R.string.transaksi_gagal);
						viewHolder.tvStatus.setText(activity.getString(R.string.transaksi_gagal));
					}

					Intent intent = new Intent(activity, PrintStrukActivity.class);
					intent.putExtra("trxid", idTransaksi);
					intent.putExtra("tvdate", estTime);
					intent.putExtra("tvDetail", detailProduct);
					intent.putExtra("tvAccount", accountNo);
					intent.putExtra("tvTotalPayment", totalPayment);
					intent.putExtra("tvStatus", status);
					// The "tvchart" extra is added only for text chart tables, so the print screen
					// can tell which form it received by whether the extra is present.
					if(chartTableStr != null) {
						intent.putExtra("tvchart", chartTableStr);
					}
					// Sent as a Serializable HashMap. It is null if this card's chart table is
					// not a map.
					intent.putExtra("chartTable_object", ob_ChartTable);

					activity.startActivity(intent);
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		// The item count follows the model list directly, so the list must stay in step with what
		// the adapter has been notified about.
		return infoRiwayatTransaksiModelList.size();
	}

	/**
	 * Builds the checkout request from the stored phone number, the card's account, the numeric
	 * product ID, the subgroup, the product code and the constant group ID. When the device is
	 * offline it shows the no-connection alert instead of calling the API.
	 */
	private void hitCheckoutApi(String accountNo,int productID, String productSubGroup, String productCode){
		if (NetworkUtils.isDeviceOnline(activity)) {
			CheckoutModel checkoutModel;
			checkoutModel = new CheckoutModel(Pref.getInstance().getPhone(), accountNo,productID, productSubGroup, productCode, null,NgobrolConstant.GROUP_ID , "1", null);

			checkoutManager.hitCheckoutApi(checkoutModel);
		} else {
			dialogManager.showAlert(false, activity.getString(R.string.no_connection));
		}
	}

	/**
	 * A null lookup result means the record is not stored yet: it is inserted and the button is
	 * restyled from a fresh query. Otherwise the button label decides what happens. "Hapus" asks
	 * for confirmation before deleting, and any other label only restyles the button from the list
	 * already fetched, inserting nothing.
	 */
	private void addOrRemoveFavourite(final BeliBayarFavModel beliBayarFavModel, final Button btnFav)
	{
		List<BayarFavouriteModel> favItem = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);

		if(favItem == null) {
			App.getContext().dbBeliBayarFavQuery.insertFavItem(beliBayarFavModel);

			favItem = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);

			checkIfFavourite(btnFav, favItem);
		}
		else {
			// The label acts as the state flag; checkIfFavourite sets "Hapus Favorit" whenever the
			// lookup returned at least one entry.
			if (btnFav.getText().toString().contains("Hapus"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.alert_header_warning));
				builder.setMessage(activity.getString(R.string.alert_message_confirm_delete_favourite));
				// A non-cancelable dialog forces an explicit yes or no, so the delete decision is
				// never left pending by a tap outside.
				builder.setCancelable(false);
				builder.setPositiveButton(activity.getString(R.string.button_yes), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						App.getContext().dbBeliBayarFavQuery.deleteFavItem(beliBayarFavModel.getAccountNo(),beliBayarFavModel.getInvoice(), beliBayarFavModel.getProductName());

						// The button is reset to "Jadikan Favorit" only when the re-query after
						// deleting returns null.
						List<BayarFavouriteModel> checkIfFavouriteStillExist = App.getContext().dbBeliBayarFavQuery.getAllFavouriteWithCondition(beliBayarFavModel);
						if (checkIfFavouriteStillExist == null) {
							btnFav.setBackgroundResource(R.drawable.custom_button_bg_with_border);
							btnFav.setTextColor(activity.getBaseContext().getResources().getColor(R.color.black));
							btnFav.setText("Jadikan Favorit");
						}

						dialog.dismiss();
					}
				});
				builder.setNegativeButton(activity.getString(R.string.button_no), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
					}
				});
				builder.show();
			}
			else {
				checkIfFavourite(btnFav, favItem);
			}

		}


	}

	/**
	 * Only a non-null, non-empty list counts as a favourite (filled style, white text, "Hapus
	 * Favorit"); both null and empty give the bordered style with black text and "Jadikan
	 * Favorit".
	 */
	private void checkIfFavourite(Button btnFav, List<BayarFavouriteModel> favItem)
	{
		if(favItem != null) {
			if (favItem.size() > 0)
			{
				btnFav.setBackgroundResource(R.drawable.custom_fav_button);
				btnFav.setTextColor(activity.getBaseContext().getResources().getColor(R.color.white));
				btnFav.setText("Hapus Favorit");
			} else {
				btnFav.setBackgroundResource(R.drawable.custom_button_bg_with_border);
				btnFav.setTextColor(activity.getBaseContext().getResources().getColor(R.color.black));
				btnFav.setText("Jadikan Favorit");
			}
		}
		else {
			btnFav.setBackgroundResource(R.drawable.custom_button_bg_with_border);
			btnFav.setTextColor(activity.getBaseContext().getResources().getColor(R.color.black));
			btnFav.setText("Jadikan Favorit");
		}
	}

	/**
	 * cardHeight and cardWidth start at zero and are written only by getHeightAndWidth; the
	 * capture methods use them as the receipt image size.
	 */
	class ViewHolder extends RecyclerView.ViewHolder
	{
		LinearLayout.LayoutParams params;
		TextView tvTrxID, tvDate, tvDetailProduct, tvAccountNo, tvTotalPayment, tvStatus, tvNoDetail;
		Button btnBeliLagi, btnFav;
		LinearLayout layDetilPembayaran, layoutButtonSavePrintStruk, layoutFavTransaksiLagi;
		ImageView ivArrowDetilPembayaran;
		LinearLayout layChartTable, rootLayoutCardViewRiwayatTransaksi;
		TextView tvPesanBiller, tvChartTableTitle, tvChartTable;
		Button btnSaveStruk;
		Button btnprint;
		int cardHeight, cardWidth;


		public ViewHolder(View v)
		{
			super(v);
			tvTrxID = (TextView) v.findViewById(R.id.tv_trx_id);
			tvDate = (TextView) v.findViewById(R.id.tv_date);
			tvDetailProduct = (TextView) v.findViewById(R.id.tv_detail_product);
			tvAccountNo = (TextView) v.findViewById(R.id.tv_account_no);
			tvTotalPayment = (TextView) v.findViewById(R.id.tv_total_payment);
			tvStatus = (TextView) v.findViewById(R.id.tv_status_transaction);
			btnBeliLagi = (Button) v.findViewById(R.id.b_beli_lagi);
			btnFav = (Button) v.findViewById(R.id.b_jadikan_fav);
			layDetilPembayaran = (LinearLayout) v.findViewById(R.id.lay_detil_pembayaran);
			ivArrowDetilPembayaran = (ImageView) v.findViewById(R.id.iv_arrow_detil_pebayaran);
			layChartTable = (LinearLayout) v.findViewById(R.id.lay_detail_chart_table);
			tvPesanBiller = (TextView) v.findViewById(R.id.tv_pesan_biller);
			tvChartTable = (TextView) v.findViewById(R.id.tv_chart_table);
			rootLayoutCardViewRiwayatTransaksi = (LinearLayout) v.findViewById(R.id.root_layout_card_view_riwayat_transaksi);
			btnSaveStruk = (Button) v.findViewById(R.id.btn_save_struk);
			btnprint = (Button) v.findViewById(R.id.btn_print_struk);
			layoutButtonSavePrintStruk = (LinearLayout) v.findViewById(R.id.lay_print_struk);
			layoutFavTransaksiLagi = (LinearLayout) v.findViewById(R.id.lay_fav_transaksi_lagi);
			tvChartTableTitle = (TextView) v.findViewById(R.id.tv_chart_table_title);


		}

	}

	/**
	 * Adds two 12sp TextViews per entry, key then value, each with a 30px left margin, in the
	 * map's own iteration order. Keys starting with "noTitle" add both views hidden, with 14px
	 * vertical margins on the value. Each value is cast to String, so a non-String value throws
	 * ClassCastException.
	 */
	private void parsingChartTable(HashMap<String, Object> mapHasil) {
			for (Map.Entry<String, Object> mapEntry : mapHasil.entrySet())
			{
				String chartTableParam = mapEntry.getKey();
				String chartTableValue = (String) mapEntry.getValue();

				TextView parameter = new TextView(activity);
				TextView value = new TextView(activity);

				parameter.setText(chartTableParam);
				value.setText(chartTableValue);
				parameter.setTextSize(12);
				value.setTextSize(12);


				LinearLayout.LayoutParams paramChartTableTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramChartTableTitle.setMargins(30, 0, 0, 0);

				LinearLayout.LayoutParams paramChartTableValue = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramChartTableValue.setMargins(30, 0, 0, 0);

				if(chartTableParam.startsWith("noTitle")) {
					LinearLayout.LayoutParams paramNoTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					paramNoTitle.setMargins(0, 14, 0, 14);
					parameter.setVisibility(View.GONE);
					value.setVisibility(View.GONE);
					value.setLayoutParams(paramNoTitle);
				}
				else {
					parameter.setLayoutParams(paramChartTableValue);
					value.setLayoutParams(paramChartTableTitle);
				}

				viewHolder.layChartTable.addView(parameter);
				viewHolder.layChartTable.addView(value);
				viewHolder.layChartTable.setVisibility(View.VISIBLE);
			}
	}

	/**
	 * Captures the card's root layout at the given size and stores it as a JPEG in the public
	 * Pictures directory, named from the card's transaction ID. On success it previews the image
	 * and hands the file to the media scanner; when the scan completes it also sends scan-file
	 * broadcasts, choosing the form by API level.
	 */
	private void saveStruk(ViewHolder viewHolder, int height, int width){
		Bitmap bitmap = ScreenshotUtils.getScreenShotCustomSize(viewHolder.rootLayoutCardViewRiwayatTransaksi, height, width);
		if(bitmap != null)
		{

			File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
			final File bitmapFile = ScreenshotUtils.store(bitmap,"ngobrol_trxid_"+viewHolder.tvTrxID.getText()+" .jpg",dest);

			// The store result is read from a status flag on ScreenshotUtils, which is reset to
			// false after a success so the next capture must set it again.
			if (ScreenshotUtils.getStatus())
			{
				Toast.makeText(activity, R.string.screenshot_success, Toast.LENGTH_LONG).show();
				ScreenshotUtils.setStatus(false);

				showScreenshot(bitmapFile);

				MediaScannerConnection.scanFile(activity,
						new String[] { bitmapFile.getAbsolutePath() },
						new String[] { "image/jpeg" },
						new MediaScannerConnection.OnScanCompletedListener()
						{
							@Override
							public void onScanCompleted(String path, Uri uri)
							{
								context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(bitmapFile.getAbsolutePath())));
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
								{
									Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
									Uri contentUri = Uri.fromFile(bitmapFile.getAbsoluteFile());
									mediaScanIntent.setData(contentUri);
									context.sendBroadcast(mediaScanIntent);
								}else{
									context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
											Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
								}
							}
						});
				// The preview reads the stored file, not this bitmap, so the bitmap's memory is
				// released once the file is written.
				bitmap.recycle();
			}
			else
			{
				Toast.makeText(activity, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(activity, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Does the same capture, store and preview as saveStruk, but only starts the media scan and
	 * adds no completion broadcasts. For example, transaction ID 123 gives the name
	 * "ngobrol_trxid_123 .jpg".
	 */
	private void takeScreenshot(ViewHolder viewHolder, int height, int width)
	{
		Bitmap bitmap = ScreenshotUtils.getScreenShotCustomSize(viewHolder.rootLayoutCardViewRiwayatTransaksi, height, width);
		if(bitmap != null)
		{

			File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
			final File bitmapFile = ScreenshotUtils.store(bitmap,"ngobrol_trxid_"+viewHolder.tvTrxID.getText()+" .jpg",dest);

			if (ScreenshotUtils.getStatus())
			{
				Toast.makeText(activity, R.string.screenshot_success, Toast.LENGTH_LONG).show();
				ScreenshotUtils.setStatus(false);

				showScreenshot(bitmapFile);

				MediaScannerConnection.scanFile(activity,
						new String[] { bitmapFile.getAbsolutePath() },
						new String[] { "image/jpeg" }, null);
				bitmap.recycle();
			}
			else
			{
				Toast.makeText(activity, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(activity, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the stored image in the overlay: it fades in over the system short animation time,
	 * then after 2000 ms fades out and is hidden once the fade ends. A null file still shows the
	 * overlay, keeping whatever image it already had.
	 */
	private void showScreenshot(File imageFile){
		Uri uri = null;
		if (imageFile != null)
		{
			uri = Uri.fromFile(imageFile);
		}
		animationDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);

		if (uri != null)
		{
			ivScreenshot.setImageURI(uri);
		}

		layoutScreenshot.setAlpha(0f);
		layoutScreenshot.setVisibility(View.VISIBLE);

		// Clearing the listener keeps an earlier fade-out's end callback, still attached to the
		// animator, from hiding the overlay while it fades in.
		layoutScreenshot.animate()
				.alpha(1f)
				.setDuration(animationDuration)
				.setListener(null);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				layoutScreenshot.animate()
						.alpha(0f)
						.setDuration(animationDuration)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								layoutScreenshot.setVisibility(View.GONE);
							}
						});
			}
		}, 2000);
	}

	/**
	 * Waits for the next layout pass, then sets the holder's capture height to the card height
	 * minus the heights of the favourite and print button rows and the top margins of those rows
	 * and the root layout. Example: 900 - (100 + 100 + 10 + 10 + 20) = 660, with the width kept as
	 * measured.
	 */
	private void getHeightAndWidth(View getHeightIV,ViewHolder holder ) {
		final View yourView = getHeightIV;
		final ViewHolder holderTemp = holder;
		ViewTreeObserver vto = yourView.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself so each toggle measures once instead of on every
					// later layout pass.
					yourView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					viewWidthCardView = yourView.getWidth();
					viewHeightCardView = yourView.getHeight();

					int layoutFavTransaksiLagi = holderTemp.layoutFavTransaksiLagi.getHeight();
					View b_beliLagi = yourView.findViewById(R.id.lay_fav_transaksi_lagi);


					// The cast assumes these views' layout params carry margins, as LinearLayout
					// params do; other params would throw ClassCastException.
					ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) b_beliLagi.getLayoutParams();

					int top2 = p2.topMargin;

					int layoutPrintSimpanStruk = holderTemp.layoutButtonSavePrintStruk.getHeight();
					View b_printStruk = yourView.findViewById(R.id.lay_print_struk);
					ViewGroup.MarginLayoutParams p3 = (ViewGroup.MarginLayoutParams) b_printStruk.getLayoutParams();

					int top3 = p3.topMargin;

					int rootLayoutValue = holderTemp.rootLayoutCardViewRiwayatTransaksi.getHeight();
					ViewGroup.MarginLayoutParams p4 = (ViewGroup.MarginLayoutParams) yourView.findViewById(R.id.root_layout_card_view_riwayat_transaksi).getLayoutParams();

					int top4 = p4.topMargin;
					viewHeightCardView = viewHeightCardView - (layoutFavTransaksiLagi + layoutPrintSimpanStruk+ top2 + top3 + top4);
					holderTemp.cardHeight = viewHeightCardView;
					holderTemp.cardWidth = viewWidthCardView;
				}
			});
		}
	}

	/**
	 * Passes the fixed title, the prepared model and the subgroup last stored by createPdfContent,
	 * so createPdfContent must run first for the same card.
	 */
	private void createPdfFile(StrukNatifModel strukNatifModel){
		PdfManager pdfManager = new PdfManager();
		pdfManager.createPdfFile(activity, "STRUK PEMBELIAN",strukNatifModel, productSubGroup, 2);
	}
	/**
	 * Copies the card's fields into the adapter-wide PDF fields and builds the receipt model;
	 * informasi is always empty. The chart map is set only when the chart table is a HashMap, and
	 * a text or other type gives null. An empty list leaves the previous model in place.
	 */
	private void createPdfContent(int position){
		if(infoRiwayatTransaksiModelList.size() > 0 ) {
			productSubGroup = infoRiwayatTransaksiModelList.get(position).getProductSubgroup();
			tglTransaksiPdf = infoRiwayatTransaksiModelList.get(position).getDate();
			idTransaksiPdf = infoRiwayatTransaksiModelList.get(position).getTrxID();
			accountNumberPdf = infoRiwayatTransaksiModelList.get(position).getAccount_number();
			totalPembayaranPdf = infoRiwayatTransaksiModelList.get(position).getTotal_payment();
			paymentStatusPdf = infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getPayment_status();
			billerStatusPdf = infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getBiller_status();
			informasiPdf = "";
			Object obj = infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();

			if(obj instanceof String) {
				mapChartTable = null;
			}
			else if(obj instanceof HashMap) {
				mapChartTable = (HashMap<String, Object>) infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getChart_table();
			}
			else {
				mapChartTable = null;
			}
			pesanBillerPdf = infoRiwayatTransaksiModelList.get(position).getDetailRiwayatTransaksiModelList().getPesan_biller();

			strukNatifModel = new StrukNatifModel(tglTransaksiPdf, idTransaksiPdf, accountNumberPdf, periodePdf, totalPembayaranPdf,paymentStatusPdf , billerStatusPdf, informasiPdf, pesanBillerPdf, mapChartTable);
		}
	}
}
