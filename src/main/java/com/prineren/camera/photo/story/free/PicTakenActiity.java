/*
 * Runs a capture screen that fills up to five thumbnail slots with portrait crops, taken either
 * from a live camera preview or from a gallery pick, then hands the count and crop size to
 * SelectPicActivity. onCreate shows interstitial ads and either starts a story record or restores
 * one from the "storypreference" file, and surfaceCreated opens the camera through safeCameraOpen.
 * A shutter press passes JPEG bytes to backgroundTasks, which decodes, crops and writes them as a
 * PNG under SplitCamera/TempSplitPhotos; OK then thumbnails pictureBitmap into the current slot
 * and advances currentCamPosition through updateState. The camera handle splitcam, pictureBitmap,
 * currentCamPosition and myStory are shared across all of these steps, and onPause releases the
 * camera that onResume reopens.
 */
package com.prineren.camera.photo.story.free;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.MobileCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicTakenActiity extends Activity implements SurfaceHolder.Callback,View.OnClickListener {

	private SurfaceView camSurface;  
	/**
	 * cameraChange false asks findCamera for a back-facing camera and true for a front-facing one;
	 * imageSetting also mirrors frames while it is true. pauseCalled tells onResume that onPause
	 * released the camera and it must be reopened.
	 */
	boolean frontCamAvail,flashAvailable,cameraChange,pauseCalled;
	Camera splitcam=null;
	ImageView click,ok,retake,chooseCamera;
	ImageView flash;
	SurfaceHolder holder;
	/**
	 * Index of the slot the next photo goes into, 0 to 5; updateState copies it from myStory's
	 * stage, and reaching 5 ends capture.
	 */
	int currentCamPosition=0;
	private Bitmap pictureBitmap;
	  public static int pictureHeight;
	  public static int pictureWidth;
	  private Camera.Parameters param;
	  /**
	   * Degrees returned by setCameraDisplayOrientation, or 90 on pre-Gingerbread devices;
	   * imageSetting rotates captured frames by this amount.
	   */
	  private int rotation;
	  ProgressDialog p,pgallary;
	  private Uri picture;
	  private AdView mAdView;  
	  /**
	   * customizedBitmapHeight and customizedBitmapWidth hold three quarters of the last cropped
	   * frame size and are sent to SelectPicActivity as the "cutomizedHeight" and "cutomizedWidth"
	   * extras.
	   */
	  int storyNumber,customizedBitmapHeight,customizedBitmapWidth;
	  MyStoryAll myStory;
	  SharedPreferences preference;
	  SharedPreferences.Editor editpreferences;
	  /**
	   * Set once getHomeDirectory has run, so saveStoryData wipes loose files in SplitCamera at
	   * most once per activity instance.
	   */
	  private boolean oneTime;
	  public static final String PREF_ONE_TIME = "one_time"; 
	  private static final String SHOW_INTERSTITIAL="show";
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);		
			SharedPreferences preferencesFirstTime=getSharedPreferences(PREF_ONE_TIME, MODE_PRIVATE);
			// When "icon_created" is not set, the help screen is started on top, but this activity
			// still finishes its own setup underneath; nothing in this class sets that flag.
			if(!preferencesFirstTime.getBoolean("icon_created", false))
			{
				Intent intent=new Intent(PicTakenActiity.this, HelpScreen.class);
				startActivity(intent);
			}
			setContentView(R.layout.main);
			seteveryview();
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(PicTakenActiity.this);
			boolean startAppAdShown = mPrefs.getBoolean("startAppAdShown", false); 
			if(!startAppAdShown) {
			MobileCore.init(this, getResources().getString(R.string.dev_hash_id), MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
			AppLovinSdk.initializeSdk(PicTakenActiity.this);
			boolean startAppAd = mPrefs.getBoolean(SHOW_INTERSTITIAL, false); 
			SharedPreferences.Editor editor;
			// The SHOW_INTERSTITIAL flag flips on every pass. When it is true it is cleared and
			// MobileCore is shown. When it is false it is set, and AppLovin is tried first, then
			// AdmobCahce, then MobileCore, so successive launches alternate between the two
			// branches.
			if(startAppAd) {
				editor = mPrefs.edit();
				editor.putBoolean(SHOW_INTERSTITIAL, false);
				editor.commit();
				MobileCore.showInterstitial(PicTakenActiity.this, null);
			}
			else {
				editor = mPrefs.edit();
				editor.putBoolean(SHOW_INTERSTITIAL, true);
				editor.commit();
				if(AppLovinInterstitialAd.isAdReadyToDisplay(PicTakenActiity.this))
				{
					AppLovinInterstitialAd.show(PicTakenActiity.this);
				}
				else if(AdmobCahce.isAdAlreadyLoaded())
				{
					AdmobCahce.showAd();
					AdmobCahce.loadAd(PicTakenActiity.this);
				}
				else
				{
					MobileCore.showInterstitial(PicTakenActiity.this, null);
				}
			}
			editor = mPrefs.edit();
			editor.putBoolean("startAppAdShown", false);
			editor.commit();}
			    mAdView = (AdView) findViewById(R.id.adView);
			    AdRequest adRequest = new AdRequest.Builder().build();
			    mAdView.loadAd(adRequest);		
			// The launching intent must carry "identifier" with "newstory" or "oldstory"; the
			// later code assumes myStory was built by one of these branches.
			String identifier=getIntent().getStringExtra("identifier");
			preference=getSharedPreferences("storypreference", MODE_PRIVATE);
			editpreferences=preference.edit();
			if(identifier.equals("newstory"))
			{		
				// A new story takes the stored storyNumber (0 if none), records it as the
				// "savedStories" string and writes storyNumber back unchanged.
				storyNumber=preference.getInt("storyNumber", 0);
				myStory=new MyStoryAll();	
				myStory.setStoryNumber(storyNumber);				
				editpreferences.putString("savedStories",String.valueOf(myStory.getStoryNumber()));
				editpreferences.putInt("storyNumber", storyNumber);
				editpreferences.commit();
			}
			else if(identifier.equals("oldstory"))
			{	
				
				// Restoring needs writable external storage. Any exception from restoreStory wipes
				// every story preference and closes the screen, so a corrupt record is dropped
				// rather than retried.
				if(chkForSdCard())
				{
					try
					{
						restoreStory();
					}
					catch(Exception e)
					{
						editpreferences.clear();
						editpreferences.commit();
						finish();
					}
				}
				else
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(PicTakenActiity.this);
					alert.setTitle("SD card not mounted !!!");

					alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{  
						public void onClick(DialogInterface dialog, int whichButton)
						{
							finish();
						}
					});
					alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
					{  										
						public void onClick(DialogInterface dialog,int whichButton) 
						{
							PicTakenActiity.this.finish();
						}  
					});  

					alert.show();
				}
				// If the restored story already filled all five slots, skip capture and go
				// straight to the selection screen.
				if(currentCamPosition>=5)
				{
					Intent i=new Intent(getBaseContext(),SelectPicActivity.class);
					i.putExtra("photos", currentCamPosition);
					i.putExtra("cutomizedHeight", customizedBitmapHeight);
					i.putExtra("cutomizedWidth", customizedBitmapWidth);
					if(pictureBitmap!=null)
					{
						pictureBitmap.recycle();
					}
					startActivity(i);
					finish();
				}
			}
		pcamera=new ProgressDialog(PicTakenActiity.this);
		pcamera.setMessage("Loading Camera..");
		pcamera.setCancelable(false);
		setCameraSurface();
		setListeners();
	}
	private void seteveryview()
	{
			
	}
	
	/**
	 * Returns true only for MEDIA_MOUNTED; read-only media and every other state count as
	 * unavailable.
	 */
	boolean chkForSdCard() 
	{
        boolean mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) 
        {
            mExternalStorageWriteable = true;
        } 
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
        {
            mExternalStorageWriteable = false;
        } 
        else 
        {
            mExternalStorageWriteable = false;
        }
        
        return(mExternalStorageWriteable);
	}
	/**
	 * Always reads the "Story0" record, which is the space-separated line written on OK: stage,
	 * captured count, title, camera, flash. For example, "2 2 t back auto" gives restorePhotos 2.
	 * An empty or short record makes the split array too short, and the catch then starts a fresh
	 * story with no photos.
	 */
	private void restoreStory() throws Exception
	{
		int storyNumberRestore=0;
		int restorePhotos=0;
		{		
			String story=preference.getString("Story"+storyNumberRestore,"");			
			String restore[]=story.split(" ");

			try
			{
				myStory=new MyStoryAll(storyNumberRestore,restore[2],0,Integer.parseInt(restore[1]),Integer.parseInt(restore[0]),restore[4],restore[3]);			
				restorePhotos=Integer.parseInt(restore[1]);
			}
			catch(Exception e)
			{
				restorePhotos=0;
				storyNumber=preference.getInt("storyNumber", 0);
				myStory=new MyStoryAll();	
				myStory.setStoryNumber(storyNumber);			
				editpreferences.putString("savedStories",String.valueOf(myStory.getStoryNumber()));
				editpreferences.putInt("storyNumber", storyNumber);
				editpreferences.commit();
				
			}
			// Reloads each saved PNG into slots 0 upward and advances currentCamPosition once per
			// photo. Thumbnails are sized to width*10/94 by height*10/114 of the display, so a
			// 720x1280 screen gives 76x112.
			for(int j=restorePhotos;j>0;j--)
			{
				ImageView boxphoto=getBoxPicture(currentCamPosition);
				boxphoto.setVisibility(View.VISIBLE);
				Bitmap image=BitmapFactory.decodeFile(getTempFile(storyNumberRestore,currentCamPosition).getAbsolutePath());
				customizedBitmapHeight=image.getHeight()*3/4;
				customizedBitmapWidth=image.getWidth()*3/4;
				boxphoto.setImageBitmap(Bitmap.createScaledBitmap(image, getWindowManager().getDefaultDisplay().getWidth() * 10 / 94,  getWindowManager().getDefaultDisplay().getHeight() * 10 / 114,false));

				currentCamPosition++;
			}
			
		}	
		// Reveals the empty slot that the next capture will fill.
		getBoxPicture(currentCamPosition).setVisibility(View.VISIBLE);
	}
	private ProgressDialog pcamera;
	/**
	 * Ensures the SplitCamera folder exists, then deletes the plain files directly inside it.
	 * Subfolders such as TempSplitPhotos are skipped, so saved story photos survive.
	 */
	private void getHomeDirectory() 
	{
		String SplitFolderPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SplitCamera/";
		File splitFolder=new File(SplitFolderPath);
		if(!splitFolder.exists() || !splitFolder.isDirectory())
		{
			boolean chk=splitFolder.mkdir();
			Log.i("dirchk", String.valueOf(chk));
		}
		boolean cleaning=clearSplitOldData();
		if(cleaning)
		{
			oneTime=true;
		}
	}
	private boolean clearSplitOldData()
	{
		String SplitFolderPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SplitCamera/";
		File splitFolder=new File(SplitFolderPath);

		String files[]=splitFolder.list();
		for(String file:files) 
		{
			File deleteFile=new File(SplitFolderPath+file);  
			if(!deleteFile.isDirectory())
			{
				deleteFile.delete();            
			}
		}
		return(true);
	}
	/**
	 * Story and position are joined with no separator, so story 1 at position 2 becomes
	 * "Story12.png"; saveStoryData builds the same name.
	 */
	private File getTempFile(int storyPosition,int cameraPostion) 
	{
	
			String TempSplitPhotosPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SplitCamera/"+"TempSplitPhotos/";
			File file = new File(TempSplitPhotosPath,"Story"+storyPosition+cameraPostion+".png");
			return(file);
	}
	private ImageView splitImage;
	

	/**
	 * The three flash icons share the flash field, which ends up pointing at the auto icon.
	 * setFlash and safeCameraOpen later repoint it to whichever icon is visible, so capture hides
	 * and reshows the right one.
	 */
	private void setListeners() 
	{
					
			retake=(ImageView)findViewById(R.id.retake);
			ok=(ImageView)findViewById(R.id.ok);
			click=(ImageView)findViewById(R.id.clickpic);
			chooseCamera=(ImageView)findViewById(R.id.choosecamera);
			flash=(ImageView)findViewById(R.id.onflash);
			flash.setOnClickListener(this);
			flash=(ImageView)findViewById(R.id.offflash);
			flash.setOnClickListener(this);				
						
			try
			{
				flash=(ImageView)findViewById(R.id.autoflash);
				flash.setOnClickListener(this);
			}
			catch(Exception e)
			{
				
			}
			ok.setClickable(true);
			retake.setClickable(true);
			chooseCamera.setClickable(true);
			click.setClickable(true);
			ok.setOnClickListener(this);	
			camSurface = (SurfaceView) findViewById(R.id.surface);
			camSurface.setOnClickListener(this);
			click.setOnClickListener(this);
			try
			{
				chooseCamera.setOnClickListener(this);
			}
			catch(Exception e)
			{
				
			}
			retake.setOnClickListener(this);
			View finish=findViewById(R.id.finish);
			finish.setOnClickListener(this);
			
			View countinue=findViewById(R.id.countinue);
			countinue.setOnClickListener(this);	
			View selectGallary=findViewById(R.id.selectGallary);
			selectGallary.setOnClickListener(this);	
	}



	@Override
	protected void onStart() 
	{
		super.onStart();
		
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		
	}
       
	/**
	 * Passes the JPEG bytes to backgroundTasks so decoding, cropping and saving run off the UI
	 * thread; the preview stays frozen until OK or Retake calls startPreview.
	 */
	Camera.PictureCallback jpeg=new Camera.PictureCallback()
	{
            public void onPictureTaken(final byte[] data, Camera camera) 
            {
        	backgroundTasks task=new backgroundTasks(data);
        	task.execute();            		
            }				
        };
        
	@Override
	public void onClick(View v) {
		ImageView boxpicture=null;
		switch(v.getId())
		{
		// Tapping the preview asks for autofocus with no callback; errors, such as no open camera,
		// are ignored.
		case R.id.surface:
			try
			{
				splitcam.autoFocus(null);
			}
			catch(Exception e)
			{
				
			}
			break;
		case R.id.countinue:
			finish();			
		break;
		case R.id.finish:
			// Finishing needs at least two committed photos; it passes the count and the crop size
			// onward.
			if(currentCamPosition>=2)
			{
				Intent in=new Intent(getBaseContext(),SelectPicActivity.class);
				in.putExtra("photos", currentCamPosition);
				in.putExtra("cutomizedHeight", customizedBitmapHeight);
				in.putExtra("cutomizedWidth", customizedBitmapWidth);
				startActivity(in);
				finish();	
			}
			

			break;
		case R.id.choosecamera:
			// Only one Camera can be open at a time, so the current one is released before
			// cameraChange flips and findCamera picks the other facing. Pre-Gingerbread devices
			// always use camera 0.
			releaseCameraAndPreview();
			cameraChange=!cameraChange;

			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
			{
				safeCameraOpen(findCamera(),holder);
			}
			else
			{
				safeCameraOpen(0,holder); 
			}	
			break;
		case R.id.clickpic:
			// Hiding the shutter and the other controls prevents a second takePicture while a
			// capture awaits OK or Retake, which show them again. A capture that fails reopens
			// the camera and shows the shutter again.
			findViewById(R.id.finish).setVisibility(View.INVISIBLE);
			findViewById(R.id.countinue).setVisibility(View.INVISIBLE);
			if(frontCamAvail)
			{
				chooseCamera.setVisibility(View.INVISIBLE);
			}
			try
			{
				if(flashAvailable)
					flash.setVisibility(View.INVISIBLE);
			}
			catch(Exception e)
			{
				
			}
			click.setVisibility(View.INVISIBLE);			
			try {
				splitcam.takePicture(null, null, jpeg);
			} 
			catch (Exception e) 
			{
				safeCameraOpen(0,holder);	
				click.setVisibility(View.VISIBLE);
			}
			break;
			
		// All three flash icons advance the same auto, on, off cycle.
		case R.id.autoflash:
			setFlash();
			break;
			
		case R.id.onflash:
			setFlash();
			break;
			
		case R.id.offflash:
			setFlash();
			break;
			
		case R.id.ok:
			
			boxpicture=getBoxPicture(currentCamPosition);

			boxpicture.setImageBitmap(Bitmap.createScaledBitmap(pictureBitmap, getWindowManager().getDefaultDisplay().getWidth() * 10 / 94,  getWindowManager().getDefaultDisplay().getHeight() * 10 / 114,false));
			updateState();		
			getBoxPicture(currentCamPosition).setVisibility(View.VISIBLE);
			splitImage=(ImageView)findViewById(R.id.picture);
			splitImage.setImageBitmap(null);

			// With fewer than five photos the preview restarts for the next shot; the fifth hands
			// off to SelectPicActivity.
			if(currentCamPosition<5)
			{
				splitcam.startPreview();
			}
			else
			{
				Intent i=new Intent(getBaseContext(),SelectPicActivity.class);
				i.putExtra("photos", currentCamPosition);
				i.putExtra("cutomizedHeight", customizedBitmapHeight);
				i.putExtra("cutomizedWidth", customizedBitmapWidth);
				startActivity(i);
				finish();
			}
			if(currentCamPosition>=2)
			{
				
				findViewById(R.id.finish).setVisibility(View.VISIBLE);


			}
			if(currentCamPosition>=1)
			{
				findViewById(R.id.countinue).setVisibility(View.VISIBLE);
			}
			if(frontCamAvail)
			{
				chooseCamera.setVisibility(View.VISIBLE);
			}
			try
			{
				
					if(flashAvailable)
						flash.setVisibility(View.VISIBLE);
				
			}
			catch(Exception e)
			{
				
			}
			click.setVisibility(View.VISIBLE);
			ok.setVisibility(View.INVISIBLE);
			retake.setVisibility(View.INVISIBLE);
			// Persists "stage captured title camera flash" under "Story"+storyNumber, which is the
			// format restoreStory splits on spaces.
			editpreferences.putString("Story"+storyNumber, myStory.getCurrentStage()+" "
					+myStory.getCapturedPhotos()+" "+myStory.getStoryTitle()+" "+myStory.getUsingCamera()+" "+myStory.getFlashstatus());
			editpreferences.commit();
			break;
			
		case R.id.retake:
			// Retake only clears the preview image. The stage has not advanced, so the next
			// capture overwrites the same PNG.
			splitImage=(ImageView)findViewById(R.id.picture);
			splitImage.setImageBitmap(null);	
			if(currentCamPosition>=2)
			{
				findViewById(R.id.finish).setVisibility(View.VISIBLE);
			}
			if(currentCamPosition>=1)
			{
				findViewById(R.id.countinue).setVisibility(View.VISIBLE);
			}
			if(frontCamAvail)
			{	
				chooseCamera.setVisibility(View.VISIBLE);	
			}
			try
			{			
				if(flashAvailable)
					flash.setVisibility(View.VISIBLE);				
			}
			catch(Exception e)
			{
				
			}
			click.setVisibility(View.VISIBLE);
			ok.setVisibility(View.INVISIBLE);
			retake.setVisibility(View.INVISIBLE);
			splitcam.startPreview();	
			break;
			

		case R.id.selectGallary:
			// Request code 0; the picked image arrives in onActivityResult. A capture still
			// awaiting OK or Retake is discarded first, so the picked image takes its slot.
			if(ok.getVisibility()==View.VISIBLE)
				retake.performClick();
			Intent iPickGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(iPickGallery, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("check", "onactivityresult in custom Adapter"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			// A cancelled pick gives null data, so getData throws and the catch leaves everything
			// unchanged.
			picture=data.getData();					
			gallaryBackgroundTasks task=new gallaryBackgroundTasks();
			task.execute();
		}
		catch(Exception e)
		{
			
		}

	}
	/**
	 * Decodes and saves the picked image off the UI thread, then fills the slot and advances the
	 * position on the UI thread, mirroring the OK path.
	 */
	private class gallaryBackgroundTasks extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		

		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				
				setGallaryImage();
				saveStoryData();					
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try
			{
				// If decoding produced no bitmap, the toast appears and the position does not
				// advance.
				ImageView boxpicture=getBoxPicture(currentCamPosition);
				boxpicture.setImageBitmap(Bitmap.createScaledBitmap(pictureBitmap, getWindowManager().getDefaultDisplay().getWidth() * 10 / 94,  getWindowManager().getDefaultDisplay().getHeight() * 10 / 114,false));
				updateState();
			}
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "Image not loaded successfully...try again !!!", Toast.LENGTH_LONG).show();
			}
			
			// Hands off once the fifth slot has been filled.
			if(currentCamPosition==5)
			{
				
					Intent i=new Intent(getBaseContext(),SelectPicActivity.class);
					i.putExtra("photos", currentCamPosition);
					i.putExtra("cutomizedHeight", customizedBitmapHeight);
					i.putExtra("cutomizedWidth", customizedBitmapWidth);
					startActivity(i);
					finish();
			}
			getBoxPicture(currentCamPosition).setVisibility(View.VISIBLE);
			if(pgallary.isShowing())
			{
				pgallary.dismiss();
			}
			editpreferences.putString("Story"+storyNumber, myStory.getCurrentStage()+" "
					+myStory.getCapturedPhotos()+" "+myStory.getStoryTitle()+" "+myStory.getUsingCamera()+" "+myStory.getFlashstatus());
			editpreferences.commit();
			if(currentCamPosition>=2)
			{
				
				findViewById(R.id.finish).setVisibility(View.VISIBLE);


			}
			if(currentCamPosition>=1)
			{
				findViewById(R.id.countinue).setVisibility(View.VISIBLE);
			}
		}
		
	}
	/**
	 * Recycles the previous frame before decoding the new one. The target is width 3/8 and height
	 * 6/8 of the display height, a 1:2 shape matching the camera crop; a 1280-pixel-tall display
	 * gives 480x960.
	 */
	private void setGallaryImage() 
	{
		if(pictureBitmap!=null)
		{
			pictureBitmap.recycle();
		}
		pictureBitmap=decodeGallaryBitmap(picture,getWindowManager().getDefaultDisplay().getHeight()*3/8,getWindowManager().getDefaultDisplay().getHeight()*6/8);		
	}

	public final Bitmap decodeGallaryBitmap(Uri uri, int reqWidth, int reqHeight) 
	{
		  Log.i("after","decode");
		  
		  // Three quarters of the target: 480x960 gives 360x720.
		  customizedBitmapHeight=reqHeight*3/4;
		  customizedBitmapWidth=reqWidth*3/4;
		  int rotation=(int)rotationForImage(PicTakenActiity.this,uri );
		  BitmapFactory.Options options = new BitmapFactory.Options();
		  // The bounds-only pass fills outWidth and outHeight without allocating pixels.
		  options.inJustDecodeBounds = true;
		   
		  try {
		   InputStream bounds=getContentResolver().openInputStream(uri);
		   BitmapFactory.decodeStream(bounds, null, options);
		   bounds.close();
		  } catch (IOException e1) {
		   e1.printStackTrace();
		  }
		   
		  // Determine how much to scale down the image
		  int scale=1;
		  int orignalWidth= options.outWidth;
		  // Each halving adds 1 to scale. For outWidth 3000 and reqWidth 480: 1500 gives 2, 750
		  // gives 3, and 375 stops the loop. The decoder rounds inSampleSize down to a power of
		  // two, so 3 decodes at half size.
		  while (orignalWidth/2 >= reqWidth)
		  {
		   orignalWidth /= 2;
		   scale++;
		  }
		   
		  // Decode the image file into a Bitmap sized to fill the view
		  options = new BitmapFactory.Options();
		  options.inSampleSize = scale ;  
		  try {
		   InputStream picked=getContentResolver().openInputStream(uri);
		   pictureBitmap = BitmapFactory.decodeStream(picked, null, options);
		   picked.close();
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
		  

		  pictureBitmap=rotate(pictureBitmap, rotation);
		  float reqAR=(float)reqWidth/reqHeight;
		  float currAR=(float)pictureBitmap.getWidth()/pictureBitmap.getHeight();
		  Log.i("AfterGallary ", " reqAR "+reqAR+" currAR "+currAR);
		  Log.i("AfterGallary ", " reqw "+reqWidth+" reqH "+reqHeight);
		  Log.i("rotation", "rot "+rotation);
		  
		  
		  // A downsampled image is scaled to cover the target and then center-cropped. For a
		  // 1500x2000 image (ratio 0.75 against 0.5), it is scaled to 720x960 and cut from x=120
		  // to width 480.
		  if(scale>1)
		  {
		   if(currAR==reqAR)
		   {
		    pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, reqWidth, reqHeight, false);
		   }
		   else if(currAR>reqAR)
		   {
		    pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, (int)(reqHeight*currAR), reqHeight, false);
		    pictureBitmap=Bitmap.createBitmap(pictureBitmap ,(pictureBitmap.getWidth()-reqWidth)/2, 0, reqWidth, reqHeight, null, false);
		   }
		   else if(currAR<reqAR)
		   {
		    pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, reqWidth, (int)(reqWidth/currAR), false);
		    pictureBitmap=Bitmap.createBitmap(pictureBitmap ,0, (pictureBitmap.getHeight()-reqHeight)/2, reqWidth, reqHeight, null, false);
		   }
		  }
		  else
		  {
		   // An image that was not downsampled is stretched to the exact target, so its aspect
		   // ratio is not kept.
		   pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, reqWidth, reqHeight, false);
		  }
		  
		  Log.i("AfterGallary ", " Width"+pictureBitmap.getWidth()+" Height"+pictureBitmap.getHeight());
		  
		  return pictureBitmap;
		 }
		 /**
		  * Content URIs take MediaStore's ORIENTATION column, file URIs take the EXIF orientation
		  * tag, and anything else, including an empty cursor, yields 0.
		  */
		 public float rotationForImage(Context context, Uri uri) {
		    if (uri.getScheme().equals("content")) {
		     String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
		     Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
		        try {
		            if (c.moveToFirst()) {
		                return c.getInt(0);
		            }
		        } finally {
		            c.close();
		        }
		    } else if (uri.getScheme().equals("file")) {
		        try {
		         int rotate = (int)exifOrientationToDegrees(
		                  new ExifInterface(uri.getPath()).getAttributeInt(
		                          ExifInterface.TAG_ORIENTATION,
		                          ExifInterface.ORIENTATION_NORMAL));
		            return rotate;
		        } catch (IOException e) {
		            Log.e("Image", "Error checking exif", e);
		        }
		    }
		    return 0f;
		}

		/**
		 * Only the three pure rotation tags map to degrees; mirrored and unknown tags count as 0.
		 */
		private float exifOrientationToDegrees(int exifOrientation)
		 {
		   if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) 
		   {
		      return 90;
		   } 
		   else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
		   {
		      return 180;
		   } 
		   else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
		   {
		      return 270;
		   }
		   return 0f;
		}
		
	/**
	 * Registers this activity as the surface callback, so the camera opens in surfaceCreated. Push
	 * buffers are the surface type the camera preview needs on old Android versions.
	 */
	private void setCameraSurface() 
	{
		camSurface = (SurfaceView) findViewById(R.id.surface);

		SurfaceHolder holder = camSurface.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
	}

	/**
	 * Cycles auto to on to off to auto, hiding the current icon and showing the next. If no camera
	 * was ever opened, param is null and the catch shows the toast.
	 */
	private void setFlash() 
	{
		try 
		{		
			String flashstatus = param.getFlashMode();		
			if(flashstatus.equals("auto"))
			{
				param.setFlashMode("on");
				findViewById(R.id.autoflash).setVisibility(View.GONE);
				flash=(ImageView)findViewById(R.id.onflash);
				flash.setVisibility(View.VISIBLE);			
			}
			else if(flashstatus.equals("on"))
			{
				param.setFlashMode("off");
				findViewById(R.id.onflash).setVisibility(View.GONE);
				flash=(ImageView)findViewById(R.id.offflash);
				flash.setVisibility(View.VISIBLE);
			}
			else if(flashstatus.equals("off"))
			{
				param.setFlashMode("auto");
				findViewById(R.id.offflash).setVisibility(View.GONE);
				flash=(ImageView)findViewById(R.id.autoflash);
				flash.setVisibility(View.VISIBLE);
			}
			splitcam.setParameters(param);
			
		
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "Sorry Your Device Don't Support Flash Change !!!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes pictureBitmap as a PNG named "Story"+storyNumber+stage. createNewFile returns false
	 * for an existing file, so that file is deleted and recreated before writing. Any failure
	 * shows the storage toast.
	 */
	private void saveStoryData()
	{
		try
		{
			
			if(!oneTime)
			{
				// The first save of this instance clears loose files in SplitCamera.
				getHomeDirectory();											
			}
			String TempSplitPhotosPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SplitCamera/"+"TempSplitPhotos/";
			File folder=new File(TempSplitPhotosPath);
			if(!folder.exists())
				folder.mkdir();
			File storyFile=new File(TempSplitPhotosPath, "Story"+storyNumber+myStory.getCurrentStage()+".png");
			if(!storyFile.createNewFile())
			{
				storyFile.delete();
				storyFile.createNewFile();
			}
				
			FileOutputStream writeToFile=new FileOutputStream(storyFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100,baos);
			writeToFile.write(baos.toByteArray());
			writeToFile.flush();
			writeToFile.close();
		}
		catch(Exception e)
		{
			// Runs on a background task: the toast goes to the main thread, and the photo that
			// was not saved is dropped so that its slot is not filled.
			pictureBitmap=null;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "SD Card Not Found", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Positions 0 to 4 map to imageView1 to imageView5; every other value, including 5, returns
	 * imageView5.
	 */
	private ImageView getBoxPicture(int currentCamPosition) 
	{
		ImageView view;
		switch(currentCamPosition)
		{
		case 0:
			view=(ImageView)findViewById(R.id.imageView1);
			return view;	

		case 1:
			view=(ImageView)findViewById(R.id.imageView2);
			return view;	

		case 2:
			view=(ImageView)findViewById(R.id.imageView3);
			return view;	

		case 3:
			view=(ImageView)findViewById(R.id.imageView4);
			return view;	

		case 4:
			view=(ImageView)findViewById(R.id.imageView5);
			return view;	

		default:
			view=(ImageView)findViewById(R.id.imageView5);
			return view;	
		}
	}

	/**
	 * The stage and captured count both rise by one, and currentCamPosition follows the stage. If
	 * this throws, for example with no myStory, the position stays unchanged.
	 */
	private void updateState() 
	{
		try
		{
			myStory.setCurrentStage(myStory.getCurrentStage()+1);		
			currentCamPosition=myStory.getCurrentStage();
			myStory.setCapturedPhotos(myStory.getCapturedPhotos()+1);	
		}
		catch(Exception e)
		{
			
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{

	}
	/**
	 * Returns the first camera whose facing matches cameraChange, or 0 if none matches or the
	 * lookup fails.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int findCamera()
	{
		int cameraId = 0;
		try
		{
	    int numberOfCameras = Camera.getNumberOfCameras();
	    for (int i = 0; i < numberOfCameras; i++) 
	    {
	        Camera.CameraInfo info = new Camera.CameraInfo();
	        Camera.getCameraInfo(i, info);
	        if (cameraChange)
	        {
	            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
	            {
	                cameraId = i;
	               break;
	            }
	        } 
	        else 
	        {
	            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) 
	            {
	                cameraId = i;
	                break;
	            }
	        }
	    }
	    
		}
		catch(Exception e)
		{
			
		}
	    return cameraId;
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{ 	
		int cameraid=0;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
		{
			cameraid=findCamera();
		}
		// The holder is kept so that switching camera and onResume can reopen the camera on the
		// same surface.
		this.holder=holder;
		safeCameraOpen(cameraid,holder);

		
	}
	/**
	 * The preview rotation depends on the sensor mounting and the screen rotation. A back sensor
	 * at 90 with the screen at 0 gives (90-0+360)%360=90. A front sensor at 270 gives
	 * (270+0)%360=270, then (360-270)%360=90, which undoes the mirror. Errors return 0.
	 */
	public static int setCameraDisplayOrientation(Activity activity,int cameraId, android.hardware.Camera camera)
	{
		int result=0;
		try
		{
		
	     android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
	     android.hardware.Camera.getCameraInfo(cameraId, info);
	     int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	     int degrees = 0;
	     switch(rotation) 
	     {
	         case Surface.ROTATION_0: degrees = 0; break;
	         case Surface.ROTATION_90: degrees = 90; break;
	         case Surface.ROTATION_180: degrees = 180; break;
	         case Surface.ROTATION_270: degrees = 270; break;
	     }

	      
	      if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
	      {
	    	  
	         result = (info.orientation + degrees) % 360;
	         
	         result = (360 - result) % 360;  
	         
	      }
	     else 
	     {
	    	 System.out.println("Value of screen orientation needed......"+info.orientation+"  Degrees : "+degrees);
	    	 result = (info.orientation - degrees + 360) % 360;	         
	     }
	     camera.setDisplayOrientation(result);
		}
		catch(Exception e)
		{
			result=0;
		}
	     return result;	
	}
	
	 /**
	  * Uses the same halving loop as the gallery path, with the screen width as the target, then
	  * scales to cover the screen without cropping; imageSetting does the crop. For a 4000x3000
	  * frame on a 1080x1920 screen, scale is 2, giving 2000x1500, and since 1.33 exceeds 0.5625
	  * the frame is scaled to 2560x1920.
	  */
	 private Bitmap decodeByteArray(byte[] data)
	 {
	  BitmapFactory.Options options = new BitmapFactory.Options();
	  options.inJustDecodeBounds = true;
	  //Load only bitmap's parameters.
	  BitmapFactory.decodeByteArray(data, 0, data.length, options);
	  
	  int requiredWidth= getWindowManager().getDefaultDisplay().getWidth();
	  Log.i("req param",""+getWindowManager().getDefaultDisplay().getWidth()+"    "+getWindowManager().getDefaultDisplay().getHeight());
	  int scale=1;
	  int orignalWidth= options.outWidth;
	  
	  
	  while (orignalWidth/2 >= requiredWidth)
	  {
	   orignalWidth /= 2;
	   scale++;
	  }
	  options = new BitmapFactory.Options();
	  options.inSampleSize = scale;
	  //Now load image into memory at correct scale factor 
	  
	  pictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	  int reqWidth= getWindowManager().getDefaultDisplay().getWidth();
	  int reqHeight= getWindowManager().getDefaultDisplay().getHeight();
	  

	  float reqAR=(float)getWindowManager().getDefaultDisplay().getWidth()/getWindowManager().getDefaultDisplay().getHeight();
	  float currAR=(float)pictureBitmap.getWidth()/pictureBitmap.getHeight();
	  Log.i("AfterGallary ", " reqAR "+reqAR+" currAR "+currAR);
	  Log.i("rotation", "rot "+rotation);

	  

	  if(scale>1)
	  {
	   if(currAR==reqAR)
	   {
	    pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, reqWidth, reqHeight, false);              
	   }
	   else if(currAR>reqAR)
	   {
	    pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, (int)(reqHeight*currAR), reqHeight, false);
	    
	   }
	   else if(currAR<reqAR)
	   {
	    pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, reqWidth, (int)(reqWidth/currAR), false);
	    
	   }
	  }
	  else
	  {
       pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, reqWidth, reqHeight, false);
	  }
	  
	  return pictureBitmap;
	 }
	 private void imageSetting() 
	 {       
	  Log.i("param","Width : "+pictureBitmap.getWidth()+" Height : "+pictureBitmap.getHeight());
	  // For 90 or 270 degrees the frame is first scaled to display height by display width, so
	  // after rotation it matches the portrait display.
	  if (rotation == 90 || rotation == 270) 
	  {
	   pictureBitmap = rotate(Bitmap.createScaledBitmap(pictureBitmap, getWindowManager().getDefaultDisplay().getHeight(),getWindowManager().getDefaultDisplay().getWidth(), false), rotation);
	   
	  }
	  else
	  {
	   pictureBitmap = rotate(Bitmap.createScaledBitmap(pictureBitmap, getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight(), false), rotation);
	  }
	  int bitmapHeight= pictureBitmap.getHeight();
	  // Drops an eighth from the top and from the bottom and keeps a left-aligned strip half as
	  // wide as it is tall. A 1920-pixel-tall frame gives top 240, height 1440, width 720, and a
	  // customized size of 1080x540.
	  int topRegion=  pictureBitmap.getHeight() / 8;
	  pictureHeight = bitmapHeight - (topRegion * 2);
	  
	  customizedBitmapHeight=pictureHeight*3/4;
	  pictureWidth = pictureHeight / 2;
	  customizedBitmapWidth=pictureWidth*3/4;
	  pictureBitmap = Bitmap.createBitmap(pictureBitmap, 0,topRegion,pictureWidth,pictureHeight);
	  // Front-camera frames are turned 180 degrees and then mirrored left to right.
	  if(cameraChange)
	  {
		  pictureBitmap=rotate(pictureBitmap, 180);
		  pictureBitmap=flipHorizontal(pictureBitmap);
	  }
	  if(chkForSdCard())
		  {
			  saveStoryData();
		  }
		  else
		  {
				// Runs on a background task: the photo is not kept and the dialog is shown
				// from the main thread.
				pictureBitmap=null;
				final AlertDialog.Builder alert = new AlertDialog.Builder(PicTakenActiity.this);
				alert.setTitle("SD card not mounted !!!");

				alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{  
					public void onClick(DialogInterface dialog, int whichButton)
					{
						finish();
					}
				});
				alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
				{  										
					public void onClick(DialogInterface dialog,int whichButton) 
					{
						finish();
					}  
				});  

				runOnUiThread(new Runnable() {
					public void run() {
						alert.show();
					}
				});
		  }
	 }
	 /**
	  * Rotates about the centre with filtering; for 90 or 270 the result has width and height
	  * swapped. Zero degrees or a null bitmap returns the input unchanged.
	  */
	 public static Bitmap rotate(Bitmap b, int degrees) {
				if (degrees != 0 && b != null) {
					Matrix m = new Matrix();
					m.setRotate(degrees, (float) b.getWidth() / 2,
							(float) b.getHeight() / 2);
					try {
						Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
								b.getHeight(), m, true);
						if (b != b2) {
							b = b2;
						}
					} catch (OutOfMemoryError ex) {
						throw ex;
					}
				}
			
			return b;

		}
	 /**
	  * preScale(-1, 1) mirrors left to right; on failure the input is returned as it was.
	  */
	 Bitmap flipHorizontal(Bitmap src) 
	 {
         // create new matrix for transformation
		 try
		 {
	         Matrix mat = new Matrix();
	         // mirror along the x axis
	         mat.preScale(-1, 1);         
	         // return transformed image
	         src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), mat, true);
		 }
		 catch(Exception e)
		 {
			 Log.i("rotate",e.toString());
		 }
	    return src;
	 }
	 @Override
	 public void onBackPressed() 
	 {
		 // With no committed photo, all story preferences are cleared so that no empty story is
		 // left to restore.
		 if(currentCamPosition==0)
		 {
				editpreferences.clear();
				editpreferences.commit();
		 }
		 try
		 {
			 pictureBitmap.recycle();
			 pictureBitmap=null;
		 }
		 catch(Exception e)
		 {
			 
		 }
		 finish();
		 super.onBackPressed();
	 }
	 
	 @Override
	 protected void onDestroy() 
	 {
		 // The camera is released before the same empty-story cleanup that back navigation does.
		 releaseCameraAndPreview();
		 if(currentCamPosition==0)
		 {
				editpreferences.clear();
				editpreferences.commit();
		 }
	
	   mAdView.destroy();
	  super.onDestroy();

	 }

	 @Override
	 protected void onPause() {
	   mAdView.pause();
	   super.onPause();
	   // Release on pause frees the camera for other apps. The flag makes onResume reopen it,
	   // because surfaceCreated may not fire again.
	   pauseCalled=true;

	   releaseCameraAndPreview();
	 }

	
	/**
	 * Steps run in this order: release, open, set display orientation, read parameters and set
	 * flash to auto when supported, show or hide the switch button by camera count, apply
	 * parameters, attach the surface, start the preview. The method returns true when a camera
	 * opened; any exception is logged and gives false.
	 */
	private boolean safeCameraOpen(int id,SurfaceHolder holder) 
    {
        boolean qOpened = false;
        
        try 
        {
	    releaseCameraAndPreview();
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
	    {
	        splitcam = Camera.open(id);
	        
	    }
	    else 
	    {
	    	splitcam = Camera.open();	
	    	
	    }

	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
		{			
	    	rotation= setCameraDisplayOrientation(PicTakenActiity.this, id, splitcam);	
		}
	    else
	    {
	    	splitcam.setDisplayOrientation(90);
	    	rotation=90;
	    }	    
	    param = splitcam.getParameters();
	    
	    try
	    {
		    // A null flash mode means the camera has no flash, so the icon is hidden.
		    if(param.getFlashMode()!=null)
			{
				flashAvailable=true;

				// The mode starts at auto, so the auto icon is the one shown.
				param.setFlashMode("auto");  
				flash.setVisibility(View.GONE);
				flash=(ImageView)findViewById(R.id.autoflash);
				flash.setVisibility(View.VISIBLE);
			}
		    else
			{
				flashAvailable=false;
				flash.setVisibility(View.GONE);
			}
	    }
	    catch(Exception e)
	    {
	    	
	    }
	    
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
		{			
	    	if(Camera.getNumberOfCameras()==1)
	    	{
	    		chooseCamera.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		frontCamAvail=true;
	    	}				
		}
	    else
	    {
	    	chooseCamera.setVisibility(View.GONE);
	    }
	    
	    splitcam.setParameters(param);

	    
	    try {
	        splitcam.setPreviewDisplay(holder);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }	    
	    splitcam.startPreview();
	    qOpened = (splitcam != null);
        } catch (Exception e) 
        {
            Log.e(getString(R.string.app_name), "failed to open Camera");
            e.printStackTrace();
        }
	
	return qOpened;
    }
	private void releaseCameraAndPreview() 
	{
      
      if (splitcam != null) 
      {
    	  // The preview is stopped before release, and the field is nulled so that repeated calls
    	  // do nothing.
    	  splitcam.stopPreview();
    	  splitcam.release();
    	  splitcam = null;
      }
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{

	}	
	 /**
	  * Holds one capture's JPEG bytes. The dialog p, created in onResume, is shown before
	  * decoding; afterwards it is dismissed and OK, for a saved frame, and Retake are shown so the
	  * user confirms or discards the frame.
	  */
	 private class backgroundTasks extends AsyncTask<Void, Void, Void>
	 {
		 byte[] data;
		 public backgroundTasks(byte[] data)
		 {
			 this.data=data;
		 }
		@Override
		protected void onPreExecute() {
		      super.onPreExecute();
		      if(!p.isShowing())
		      {
	      		p.show();
		      }
		}


		@Override
		protected Void doInBackground(Void... params) 
		{
		try
		{
	    		pictureBitmap=decodeByteArray(data);
	    		imageSetting();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			pictureBitmap=null;
		}
		return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
		super.onPostExecute(result);	  
      		p.dismiss();
		// OK only for a photo that was decoded and saved; Retake is always offered.
		if(pictureBitmap!=null)
			ok.setVisibility(View.VISIBLE);
		retake.setVisibility(View.VISIBLE);
		}
		
	 }
	 /**
	  * Decodes with calculateSize as the sample size, then for a downsampled image scales to cover
	  * width by height and center-crops like the gallery path. It returns null on failure and
	  * shows a toast when the file is missing.
	  */
	 public final Bitmap decodeBitmap(Uri item,int width,int height)
	 {
		
		 BitmapFactory.Options options=new BitmapFactory.Options();
		 options.inJustDecodeBounds=true;
		 try
		 {
			BitmapFactory.decodeStream(getContentResolver().openInputStream(item),null,options);
			options.inSampleSize=calculateSize(options, width, height);
			options.inJustDecodeBounds=false;
			Bitmap bitmap=BitmapFactory.decodeStream(getContentResolver().openInputStream(item),null,options);
			float reqAR=(float)width/height;
			  float currAR=(float)bitmap.getWidth()/bitmap.getHeight();
			  


			  
			  if(options.inSampleSize>1)
			  {
			   if(currAR==reqAR)
			   {
			    bitmap=Bitmap.createScaledBitmap(bitmap, width, height, false);              
			    return bitmap;
			   }
			   else if(currAR>reqAR)
			   {
			    Bitmap image=Bitmap.createScaledBitmap(bitmap, (int)(height*currAR), height, false);
			    bitmap=Bitmap.createBitmap(image ,(image.getWidth()-width)/2, 0, width, height, null, false);
			    
			    return bitmap;
			   }
			   else if(currAR<reqAR)
			   {
			    Bitmap image=Bitmap.createScaledBitmap(bitmap, width, (int)(width/currAR), false);
			    bitmap=Bitmap.createBitmap(image ,0, (image.getHeight()-height)/2, width, height, null, false);
			    return bitmap;
			   }
			  }	
			return bitmap;
			  
		 }catch(FileNotFoundException e)
		 {
			 Toast.makeText(getApplicationContext(), "The file doesnot exist on phone. Please download it and then try", Toast.LENGTH_SHORT).show();
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();			 
		 }
		 
		 return null;
		 
	 }
	 
	 /**
	  * A landscape source uses the height ratio and any other source uses the width ratio,
	  * rounded. A 4000x3000 source against 480x960 gives round(3000/960)=3; a source within both
	  * limits gives 1.
	  */
	 public static final int calculateSize(BitmapFactory.Options op,int reqW,int reqH)
	 {
		 final int orignalHeight=op.outHeight;
		 final int orignalWidth=op.outWidth;
		 int inSampleSize=1;
		 if(orignalHeight> reqH || orignalWidth>reqW)
		 {
			if(orignalWidth>orignalHeight)
			{ 
				inSampleSize=Math.round((float)orignalHeight/reqH);
			}
			else
			{
				inSampleSize=Math.round((float)orignalWidth/reqW);
			}
		 }
		 return inSampleSize;
	 }
	 
	@Override
	protected void onResume() {
		
		// Finish stays hidden below two photos and continue stays hidden with no photo.
		if(currentCamPosition<2)
		{
			findViewById(R.id.finish).setVisibility(View.INVISIBLE);
		}
		if(currentCamPosition<1)
		{
			findViewById(R.id.countinue).setVisibility(View.INVISIBLE);
		}
		if(pauseCalled)
		{
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
			{
				safeCameraOpen(findCamera(),holder);
			}
			else
			{
				safeCameraOpen(0,holder); 
			}
			pauseCalled=false;
		}
		
		
		
	     super.onResume();	
	     mAdView.resume();
		// The progress dialogs are rebuilt on every resume, so they exist before any click can
		// start a background task.
		p=new ProgressDialog(PicTakenActiity.this);
		p.setMessage("Capturing...");
		p.setCancelable(false);
		pgallary=new ProgressDialog(PicTakenActiity.this);
		pgallary.setMessage("Clipping Image..");
		pgallary.setCancelable(false);

	}
	
}
