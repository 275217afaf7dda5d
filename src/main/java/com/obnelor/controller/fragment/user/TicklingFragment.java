/*
 * Gathers a written suggestion and optional pictures, uploads the pictures one by one, and then
 * submits the text together with their URLs. Pictures come from the camera or the gallery and live
 * in the shared static list Bimp.tempSelectBitmap, which the GridAdapter draws and onDestroy
 * empties. Pressing submit starts a chain through the handler: each finished upload posts its URL
 * back, the handler appends it to imgs and starts the next upload, and after the last one XiuGai
 * sends everything from a background thread. That thread reports back to the same handler, which
 * shows the outcome and closes the loading dialog that was open for the whole chain.
 */
package com.obnelor.controller.fragment.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.GridAdapter;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.FileUtils;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.LoadingDialog;
import com.obnelor.controller.utils.TouXianUtil;
import com.obnelor.controller.view.Bimp;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.ImageItem;
import com.obnelor.controller.view.PublicWay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicklingFragment extends BaseFragment implements
		OnClickListener {
	/**
	 * Request code for the camera capture; it must differ from IMAGE_OPEN (3) so onActivityResult
	 * can tell the two results apart.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	public static final String TMP_PATH = ".jpg";
	/**
	 * Static timestamp that names the next camera file: photo() writes to that name,
	 * onActivityResult reads the same name back, and only then is it replaced so the next capture
	 * gets its own file.
	 */
	static String time;
	/**
	 * Handler message codes for the suggestion request; they must stay different from isPath (35),
	 * which drives the upload steps.
	 */
	static int http_succes=1;
	static int http_err=2;
	private PopupWindow pop = null;
	LinearLayout ll_popup;
	GridAdapter adapter; // 自定义的适配器
	FixedGridView gridView;
	TextView fankui_inner;
	EditText fankui_txt;
	Button fankui_bt1;
	/**
	 * Gallery URIs already picked, used to refuse duplicates; uriByPath maps each file path back
	 * to its URI so deleting that picture can also drop it from urlList.
	 */
	List<String> urlList = new ArrayList<>();
	Map<String, String> uriByPath = new HashMap<>();
	@Override
	protected void initView() {
		mView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.title_name)).setText(R.string.fankui_1);
		ImageView title_left_iv = (ImageView) mView.findViewById(R.id.title_left_iv);
		mView.findViewById(R.id.mytitle_right_tv).setVisibility(View.GONE);

		fankui_bt1=(Button) mView.findViewById(R.id.fankui_bt1);
		fankui_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text made only of spaces counts as empty and is refused.
				if(fankui_txt.getText().toString().trim().equals("")){
					DensityUtil.makeText(mActivity, "您还没有填写意见哦");
				}else{
					  index=0;
					  imgs="";
					  // The empty string in this first message adds nothing to imgs; it only makes
					  // the handler upload the picture at index 0, or submit straight away when no
					  // picture is selected.
					  handler.obtainMessage(isPath,"").sendToTarget();
					  // The dialog is created before any upload callback or request result can
					  // call Removedialog on it.
					  startDiaLog();
					  dialog.Opendialog();
				}
			}
		});
		fankui_inner=(TextView) mView.findViewById(R.id.fankui_inner);
		fankui_txt=(EditText) mView.findViewById(R.id.fankui_txt);
		gridView=(FixedGridView) mView.findViewById(R.id.fankui_gridview);
		fankui_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field shows just "400"; 1 to 400 characters show a count such as
				// "12/400"; above 400 the label keeps its previous value.
				if(s.length()==0){
					fankui_inner.setText("400");
				}else if(s.length()<=400){
					fankui_inner.setText(s.length()+"/400");
				}
			}
		});
		adapter = new GridAdapter(mActivity);
		adapter.update();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A position equal to the number of selected pictures is the cell after the last
				// picture and opens the camera/gallery popup; any other position asks whether to
				// delete that picture.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							mActivity, R.anim.activity_translate_in));
					pop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
				} else {
					getDialog(arg2);
				}
			}
		});
		title_left_iv.setOnClickListener(this);
		// Names the file for the first camera capture.
		time=String.valueOf(System.currentTimeMillis());
	}



	@Override
	protected void initViewed() {
		initPopup();
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.tickling_fragment;
	}


	private void getDialog(final int arg2) {
		AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(R.string.act_guanyubrod_10));
		builder.setPositiveButton(getResources().getString(R.string.act_guanyubrod_7), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.act_guanyubrod_11), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                // The path is read before the picture leaves Bimp, so this must run first; camera
                // pictures have no uriByPath entry, so remove returns null and urlList is left as
                // it is.
                urlList.remove(uriByPath.remove(Bimp.tempSelectBitmap.get(arg2).getImagePath()));
                Bimp.tempSelectBitmap.remove(arg2);
				adapter.update();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			mActivity.onBackPressed();
			break;
		default:
			break;
		}
	}

	private void initPopup() {
		pop = new PopupWindow(mActivity);
		View view = View.inflate(mActivity,
				R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// Setting a background drawable together with outside-touchable lets a touch outside the
		// popup close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the area around the buttons closes the popup the same way as the cancel button.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		}
		);
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, IMAGE_OPEN);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to the external storage root under getTmpPath(), for
		// example "123.jpg"; onActivityResult builds the same path again instead of reading the
		// returned intent.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), getTmpPath())));
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Returns the current timestamp plus ".jpg"; the value changes after each accepted camera
	 * picture.
	 */
	public static String getTmpPath() {
		return time + TMP_PATH;
	}

	private final int IMAGE_OPEN = 3;
	private final int NEW_USER=10;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A camera result is only kept when the user confirmed and fewer than PublicWay.num
			// pictures are selected.
			if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == Activity.RESULT_OK) {
				String path = Environment.getExternalStorageDirectory()+ "/"+ getTmpPath();
				Bitmap bm = FileUtils.BitMapOptions(path);
				// Only the compressed copy is stored in the ImageItem, so the full decoded bitmap
				// can be recycled below.
				Bitmap bm2 = FileUtils.compressBiamp2(bm, 400);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm2);
				takePhoto.setImagePath(path);
				takePhoto.setThumbnailPath(FileUtils.SDPATH2+ time	+ ".JPEG");
				takePhoto.setImageId(null);
				Bimp.tempSelectBitmap.add(takePhoto);
				// Changed only after the thumbnail path has used the old value, so the next
				// capture writes a new file.
				time=String.valueOf(System.currentTimeMillis());
				if(bm!=null){
					bm.recycle();
				}
				File file=new File(path);
				BLog.e("this", "path:"+path+"　  大小："+ file.length());
			}
			break;
		case IMAGE_OPEN:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				if(urlList==null){
					urlList = new ArrayList<String>();
				}else if(urlList.contains(uri.toString())){
					DensityUtil.makeText("不能重复选择");
					break;
				}else{
					urlList.add(uri.toString());
				}
				// Only URIs with an authority are queried through the content resolver for the
				// file path in the DATA column.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = mActivity.getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA },null, null, null);
					if (null == cursor) {
						return;
					}
					cursor.moveToFirst();
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// Records path to URI so deleting this picture from the grid can remove the
					// URI from urlList.
					uriByPath.put(path, uri.toString());
					
					Bitmap bm = FileUtils.BitMapOptions(path);
					Bitmap bm2 = FileUtils.compressBiamp2(bm,400);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm2);
					takePhoto.setImagePath(path);
					takePhoto.setThumbnailPath(FileUtils.SDPATH2+ time	+ ".JPEG");
					takePhoto.setImageId(null);
					Bimp.tempSelectBitmap.add(takePhoto);
					time=String.valueOf(System.currentTimeMillis());
					if(bm!=null){
						bm.recycle();
					}
					File file=new File(path);
					BLog.e("this", "path:"+path+"　  大小："+ file.length());
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * index is the position of the next picture to upload; imgs collects uploaded URLs, each
	 * followed by a comma.
	 */
	int index=0;
	String imgs="";
	/**
	 * Drives the upload chain: each isPath message appends the URL it carries, then uploads the
	 * image at index, or submits the text once all images are done. Each send starts them anew at
	 * 0 and "", so a retry uploads every image again.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==http_succes){
				GeRenXiuGaiBean bean= (GeRenXiuGaiBean) msg.obj;
				if(bean!=null){
					if(bean.getCode()==1){
						mActivity.onBackPressed();
						DensityUtil.makeText(mActivity, "反馈成功");
					}else{
						int code = bean.getCode();
						// Code 2 gets a fixed not-logged-in message; any other failing code shows
						// the server's own message.
						DensityUtil.makeText(mActivity, code==2?"您还没有登录":bean.getMsg());
					}
				}else{
					DensityUtil.makeText(mActivity, "网络请求失败");
				}
				dialog.Removedialog();
			}else if(msg.what==http_err){
				DensityUtil.makeText(mActivity, "网络请求失败");
				dialog.Removedialog();
			}
			// With two pictures: "" gives imgs "" and uploads picture 0 (index 1); URL a gives
			// "a," and uploads picture 1 (index 2); URL b gives "a,b," and, since 2 is not greater
			// than 2, submits "a,b,".
			if(msg.what==isPath){		
				String path = (String) msg.obj;
				if(!path.equals("")){
					imgs=imgs+path+",";
				}				
				if(Bimp.tempSelectBitmap.size()>index){
					ImageItem img = Bimp.tempSelectBitmap.get(index);
					upTouxian(img.getImagePath());
					index++;
				}else{
					XiuGai(imgs);
				}
				BLog.e("this", imgs);
			}
		};
	};
	/**
	 * Message code for one finished upload step; obj is the uploaded URL, or "" for the first
	 * step.
	 */
	int isPath =35;
	/**
	 * Runs the request on a new thread and sends the result to the handler, so toasts and
	 * navigation happen on the handler's thread; id stays null when no user is logged in.
	 */
	private void XiuGai(final String img) {
		new Thread(){
			@Override
			public void run() {
				super.run();
				String id=null;
				try {
					if(MyApp.getUerBean()!=null){
						id = MyApp.getUerBean().getId();
					}					
					GeRenXiuGaiBean falg=JSON_put.sendSuggestion(HttpUtil.http_sendSuggestion, id,fankui_txt.getText().toString(),img);
					handler.obtainMessage(http_succes, falg).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(http_err).sendToTarget();
				}
			}
		}.start();	
	}

	
	@Override
	public void onResume() {
		// The grid is refreshed 200 ms after resuming, using a separate local handler rather than
		// the upload handler.
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				adapter.update();
			}
		};
		handler.postDelayed(r, 200);
		super.onResume();
	}
	LoadingDialog dialog;
	private void startDiaLog() {
		dialog = new LoadingDialog(mActivity);
		// Closing the loading dialog cancels the upload that is running, held in task.
		dialog.getDialog()
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (task != null) {
							task.cancel();
						}
					}
				});
	}
	OSSAsyncTask task;
	// 上传一张图片，成功后把图片地址交给 handler 继续处理
	public void upTouxian(String path) {
		// The object name is the current time in milliseconds plus the file's extension, so
		// "/sdcard/a.png" at time 123 becomes "face/123.png".
		String namepath = System.currentTimeMillis()+path.substring(path.lastIndexOf("."));
		String keypath = "face/"+namepath;
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest("sample-img", keypath, path);

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize,
					long totalSize) {
				BLog.e("PutObject", "currentSize: " + currentSize
						+ " totalSize: " + totalSize + "    "
						+ request.toString());
			}
		});
		
		// Only the newest upload is kept here, which is the one the dialog's dismiss listener
		// cancels.
		task=TouXianUtil.getOss().asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {
						BLog.e("PutObject", "UploadSuccess-----　　　"
								+ result.getETag());
						String path = "http://sample-img.example/face/";
						// Posting the full URL moves the chain on to the next picture, or to the
						// submit after the last one.
						handler.obtainMessage(isPath, path + namepath).sendToTarget();
					}

					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						// A failure shows a toast and closes the dialog without posting isPath, so
						// the chain stops; the next submit starts again from index 0.
						if (clientExcepion != null) {
							// 本地异常如网络异常等
							clientExcepion.printStackTrace();
							DensityUtil.makeText(mActivity, "本地网络异常，上传失败");
						}
						if (serviceException != null) {
							// 服务异常
							BLog.e("ErrorCode", serviceException.getErrorCode());
							BLog.e("RequestId", serviceException.getRequestId());
							BLog.e("HostId", serviceException.getHostId());
							BLog.e("RawMessage",
									serviceException.getRawMessage());
							DensityUtil.makeText(mActivity, "服务器异常，上传失败");
						}
						dialog.Removedialog();
					}
				});
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The selection is a shared static list, so clearing it makes the next opening of this
		// screen start with no pictures.
		Bimp.tempSelectBitmap.clear();
	}
}
