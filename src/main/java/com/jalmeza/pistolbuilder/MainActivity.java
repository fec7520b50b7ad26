/*
 * Builds a picture of a pistol from six stacked part images: barrel, grip, magazine, revolver,
 * silencer and trigger. Each part is picked from a spinner and can then be dragged, scaled,
 * rotated or flipped by touch. A spinner pick stores the part's position, rebuilds its normal and
 * highlighted bitmaps in that part's HelperTouchListener2, and hands the selection to
 * HandleSelector. HandleSelector turns the previous part back to its normal look and highlights
 * the new one, pointing the shared helper field at the new part's state for the lock buttons, flip
 * and onTouch. Share captures the gun container as a bitmap. onPause parks the helpers and an
 * InfoContainer snapshot in the application object so onCreate can restore them.
 */
package com.jalmeza.pistolbuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalmeza.pistolbuilder.adapters.SpinnerAdapter;
import com.jalmeza.pistolbuilder.constants.Constants;
import com.jalmeza.pistolbuilder.constants.ImageOperation;
import com.jalmeza.pistolbuilder.dialogs.DialogBackground;
import com.jalmeza.pistolbuilder.dialogs.DialogScreenShot;
import com.jalmeza.pistolbuilder.helper.classes.HelperTouchListener2;
import com.jalmeza.pistolbuilder.helper.classes.InfoContainer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The activity is itself the touch listener for all six part image views, so one onTouch and one
 * gesture mode serve every part.
 */
public class MainActivity extends Activity implements View.OnTouchListener {
	/**
	 * Application object that holds the helper list and InfoContainer across activity instances
	 * and shows the interstitial; onCreate fills it by casting getApplicationContext.
	 */
	private MyApplication globV;

	/**
	 * One HelperTouchListener2 per part, indexed by the SPINNER_ constants. Each holds that part's
	 * matrix, saved matrix, normal and highlighted bitmaps, lock flags and gesture state.
	 */
	private ArrayList<HelperTouchListener2> helperList;
	/**
	 * Current spinner position of each part, used as an index into the matching Constants list to
	 * get its image path. They start at 1 rather than the empty entry at 0, so a path lookup
	 * before any pick reads a real entry.
	 */
	private int Barrel_POS = 1, Grip_POS = 1, Mag_POS = 1, Revolver_POS = 1,
			Silencer_POS = 1, Trigger_POS = 1;
	/**
	 * Id of the selector view (one of the R.id.img_*_selected ids) of the highlighted part, or -1
	 * when no part is highlighted. HandleSelector, clearHighLighter and FlipSelectedImageView all
	 * switch on it.
	 */
	private int selectedView = -1;
	/**
	 * Size of the barrel image view, read once after first layout and passed to
	 * HighlightSmallImage for the selector thumbnails; both stay 0 until that layout has run.
	 */
	private int imageWidth = 0, imageHeight = 0;
	/**
	 * Snapshot of positions, selection, image size and current helper, written in onPause and read
	 * back in refreshUIonOnResume.
	 */
	private InfoContainer infoContainer;
	
	/**
	 * Time in milliseconds of a first tap on an already highlighted part's selector, or 0 when no
	 * reset is pending. A second tap within 3000 ms resets that part's matrix.
	 */
	private long BarrelLastSelectionTime = 0,
			GripLastSelectionTime = 0, TriggerLastSelectionTime = 0,
			RevolverLastSelectionTime = 0, SilencerLastSelectionTime = 0,
			MagzineLastSelectionTime = 0;

	private Spinner spnr_Barrel, spnr_Grip, spnr_Mag, spnr_Revolver,
			spnr_Silencer, spnr_Trigger;

	/**
	 * State of the part highlighted or touched last. The rotation, zoom and flip buttons and every
	 * move in onTouch act on it. It stays null until a part is highlighted or touched, which the
	 * rotation and zoom handlers check.
	 */
	private HelperTouchListener2 helper;
	/**
	 * The bottom bar is made visible by UpdateHanlderOnSpinner once a real part has been chosen.
	 */
	private LinearLayout layout_Bottombar, layout_SideButtons;
	private FrameLayout layoutGun;

	private ImageView layout_BG, btn_Background, img_Barrel, img_Grip,
			img_Mag, img_Revolver, img_Silencer, img_Trigger,
			img_Barrel_Selector, img_Grip_Selector, img_Mag_Selector,
			img_Revolver_Selector, img_Silencer_Selector, img_Trigger_Selector,
			btn_Rotation, btn_Zoom, btn_Clear, btn_Share,btn_Flip;
	
	 /**
	  * Indexes into helperList, also accepted by getHelperClass(int); they must follow the order
	  * in which the six helpers are created.
	  */
	 private static final int SPINNER_BARREL = 0;
	 private static final int SPINNER_GRIP = 1;
	 private static final int SPINNER_MAG = 2;
	 private static final int SPINNER_REVOLVER = 3;
	 private static final int SPINNER_SILENCER = 4;
	 private static final int SPINNER_TRIGGER = 5;

	/**
	 * Selector backgrounds for the highlighted part and for the other parts, parsed with
	 * Color.parseColor each time one is applied.
	 */
	private static final String selectColor = "#3329503c";
	private static final String unselectColor = "#665b9b7b";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The cast holds only when the manifest's application class is MyApplication; otherwise it
		// throws ClassCastException.
		globV = (MyApplication) getApplicationContext();
		layoutGun = (FrameLayout) findViewById(R.id.layout_guncontainer);
		// The drawing cache must be on so the Share handler can read the assembled picture from
		// getDrawingCache.
		layoutGun.setDrawingCacheEnabled(true);
		infoContainer = new InfoContainer();

		// recreateActivityCompat adds this extra, so an interstitial is shown when Clear restarts
		// the screen, not on a normal launch.
		if (getIntent().hasExtra("showadd")) {
			globV.showInterstitial();
		}

		layout_BG = (ImageView) findViewById(R.id.layout_bg);

		// findViewById code starts here
		btn_Background = (ImageView) findViewById(R.id.img_background);
		btn_Share = (ImageView) findViewById(R.id.img_share);

		layout_SideButtons = (LinearLayout) findViewById(R.id.layout_buttons);
		layout_Bottombar = (LinearLayout) findViewById(R.id.layout_bottombar);

		img_Barrel = (ImageView) findViewById(R.id.img_barrel);
		img_Grip = (ImageView) findViewById(R.id.img_grip);
		img_Mag = (ImageView) findViewById(R.id.img_mag);
		img_Revolver = (ImageView) findViewById(R.id.img_revolver);
		img_Silencer = (ImageView) findViewById(R.id.img_silencer);
		img_Trigger = (ImageView) findViewById(R.id.img_trigger);

		img_Barrel_Selector = (ImageView) findViewById(R.id.img_barrel_selected);
		img_Grip_Selector = (ImageView) findViewById(R.id.img_grip_selected);
		img_Mag_Selector = (ImageView) findViewById(R.id.img_mag_selected);
		img_Revolver_Selector = (ImageView) findViewById(R.id.img_revolver_selected);
		img_Silencer_Selector = (ImageView) findViewById(R.id.img_silencer_selected);
		img_Trigger_Selector = (ImageView) findViewById(R.id.img_trigger_selected);

		spnr_Barrel = (Spinner) findViewById(R.id.spnr_barrel);
		spnr_Grip = (Spinner) findViewById(R.id.spnr_grip);
		spnr_Mag = (Spinner) findViewById(R.id.spnr_mag);
		spnr_Revolver = (Spinner) findViewById(R.id.spnr_revolver);
		spnr_Silencer = (Spinner) findViewById(R.id.spnr_silencer);
		spnr_Trigger = (Spinner) findViewById(R.id.spnr_trigger);

		btn_Rotation = (ImageView) findViewById(R.id.img_rotation);
		btn_Zoom = (ImageView) findViewById(R.id.img_zoom);
		btn_Flip = (ImageView) findViewById(R.id.img_flip);
		btn_Clear = (ImageView) findViewById(R.id.img_clear);
		// findViewById code ends here

		// Methods for Spinners
		SpinnerAdapter adapterBarrel = new SpinnerAdapter(
				MainActivity.this, R.layout.listitem, Constants.getBARRELList(),
				"BARREL");
		// Each listener below looks up the path with the same Constants getter and the same
		// position, so the adapter's list and that lookup must keep one order.
		spnr_Barrel.setAdapter(adapterBarrel);
		SpinnerAdapter adapterGrip = new SpinnerAdapter(MainActivity.this,
				R.layout.listitem, Constants.getGRIPList(), "GRIP");
		spnr_Grip.setAdapter(adapterGrip);
		SpinnerAdapter adapterMag = new SpinnerAdapter(MainActivity.this,
				R.layout.listitem, Constants.getMAGList(), "MAGAZINE");
		spnr_Mag.setAdapter(adapterMag);
		SpinnerAdapter adapterRevolver = new SpinnerAdapter(MainActivity.this,
				R.layout.listitem, Constants.getREVOLVERList(), "REVOLVER");
		spnr_Revolver.setAdapter(adapterRevolver);
		SpinnerAdapter adapterSilencer = new SpinnerAdapter(MainActivity.this,
				R.layout.listitem, Constants.getSILENCERList(), "SILENCER");
		spnr_Silencer.setAdapter(adapterSilencer);
		SpinnerAdapter adapterTrigger = new SpinnerAdapter(MainActivity.this,
				R.layout.listitem, Constants.getTRIGGERList(), "TRIGGER");
		spnr_Trigger.setAdapter(adapterTrigger);

		// The dialog reports its choice through the static DialogBackground.BACKGROUND. On dismiss
		// that resource id is applied both as the container's background and, through Picasso, to
		// layout_BG.
		btn_Background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBackground dialog = new DialogBackground(
						MainActivity.this);
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						int Background = DialogBackground.BACKGROUND;
						layoutGun.setBackgroundResource(Background);
						Picasso.with(MainActivity.this).load(Background)
								.into(layout_BG);
					}
				});
			}
		});

		// Applies the stored background at creation too. Because BACKGROUND is static, a screen
		// restarted by Clear keeps the last chosen background.
		int Background = DialogBackground.BACKGROUND;
		layoutGun.setBackgroundResource(Background);
		Picasso.with(this).load(Background).into(layout_BG);
		
		// Handling Spinner on Selection & UnSelection Of Items
		spnr_Barrel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// Position 0 is the empty entry. The part is removed from the picture and
						// its image and selector disabled, and if it was selected, nothing is
						// selected any more. For other positions the order matters:
						// HandlerSpinnerItem stores the new position, and HandleSelector then
						// reads it.
						if (position == 0) {
							if (selectedView == R.id.img_barrel_selected) {
								selectedView = -1;
							}
							img_Barrel_Selector.setEnabled(false);
							img_Barrel.setEnabled(false);
							img_Barrel.setImageBitmap(null);
							img_Barrel_Selector.setImageBitmap(null);
						} else {
							img_Barrel_Selector.setEnabled(true);
							HandlerSpinnerItem(spnr_Barrel.getId(),
									position);

							// Same position HandlerSpinnerItem just stored in Barrel_POS, so the
							// path matches what was drawn.
							String path = Constants.getBARRELList()
									.get(position);
							// Rebuilds both bitmaps before HandleSelector runs; its highlight
							// branch reuses helper.bitmap when non-null, so without this step the
							// previous part's image (or a flipped one) would be shown.
							UpdateHanlderOnSpinner(SPINNER_BARREL, path);
							HandleSelector(img_Barrel_Selector.getId());
						}
					}

					// Scrolls the list by the top offset of the child at the stored position, to
					// bring the last chosen entry back to the top.
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						View v = spnr_Barrel.getChildAt(Barrel_POS);
						int top = v.getTop();
						spnr_Barrel.scrollBy(0, top);
					}
				});

		spnr_Mag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Same handling as the barrel spinner, for the magazine part, its selector and its
				// SPINNER_MAG helper.
				if (position == 0) {
					if (selectedView == R.id.img_mag_selected) {
						selectedView = -1;
					}
					img_Mag_Selector.setEnabled(false);
					img_Mag.setEnabled(false);
					img_Mag.setImageBitmap(null);
					img_Mag_Selector.setImageBitmap(null);
				} else {
					img_Mag_Selector.setEnabled(true);
					HandlerSpinnerItem(spnr_Mag.getId(), position);

					String path = Constants.getMAGList().get(position);
					UpdateHanlderOnSpinner(SPINNER_MAG, path);

					HandleSelector(img_Mag_Selector.getId());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				View v = spnr_Mag.getChildAt(Mag_POS);
				int top = v.getTop();
				spnr_Mag.scrollBy(0, top);
			}
		});

		spnr_Grip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Same handling as the barrel spinner, for the grip part and its SPINNER_GRIP
				// helper.
				if (position == 0) {
					if (selectedView == R.id.img_grip_selected) {
						selectedView = -1;
					}
					img_Grip_Selector.setEnabled(false);
					img_Grip.setEnabled(false);
					img_Grip.setImageBitmap(null);
					img_Grip_Selector.setImageBitmap(null);
				} else {
					img_Grip_Selector.setEnabled(true);
					HandlerSpinnerItem(spnr_Grip.getId(), position);

					String path = Constants.getGRIPList().get(position);
					UpdateHanlderOnSpinner(SPINNER_GRIP, path);

					HandleSelector(img_Grip_Selector.getId());

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				View v = spnr_Grip.getChildAt(Grip_POS);
				int top = v.getTop();
				spnr_Grip.scrollBy(0, top);
			}
		});

		spnr_Revolver
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// Same handling as the barrel spinner, for the revolver part and its
						// SPINNER_REVOLVER helper.
						if (position == 0) {
							if (selectedView == R.id.img_revolver_selected) {
								selectedView = -1;
							}
							img_Revolver_Selector.setEnabled(false);
							img_Revolver.setEnabled(false);
							img_Revolver.setImageBitmap(null);
							img_Revolver_Selector.setImageBitmap(null);
						} else {
							img_Revolver_Selector.setEnabled(true);
							HandlerSpinnerItem(spnr_Revolver.getId(),
									position);

							String path = Constants.getREVOLVERList().get(
									position);
							UpdateHanlderOnSpinner(SPINNER_REVOLVER, path);

							HandleSelector(img_Revolver_Selector.getId());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						View v = spnr_Revolver.getChildAt(Revolver_POS);
						int top = v.getTop();
						spnr_Revolver.scrollBy(0, top);
					}
				});

		spnr_Trigger
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// Same handling as the barrel spinner, for the trigger part and its
						// SPINNER_TRIGGER helper.
						if (position == 0) {
							if (selectedView == R.id.img_trigger_selected) {
								selectedView = -1;
							}
							img_Trigger_Selector.setEnabled(false);
							img_Trigger.setEnabled(false);
							img_Trigger.setImageBitmap(null);
							img_Trigger_Selector.setImageBitmap(null);
						} else {
							img_Trigger_Selector.setEnabled(true);
							HandlerSpinnerItem(spnr_Trigger.getId(),
									position);

							String path = Constants.getTRIGGERList().get(
									position);
							UpdateHanlderOnSpinner(SPINNER_TRIGGER, path);

							HandleSelector(img_Trigger_Selector.getId());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						View v = spnr_Trigger.getChildAt(Trigger_POS);
						int top = v.getTop();
						spnr_Trigger.scrollBy(0, top);
					}
				});

		spnr_Silencer
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// Same handling as the barrel spinner, for the silencer part and its
						// SPINNER_SILENCER helper.
						if (position == 0) {
							if (selectedView == R.id.img_silencer_selected) {
								selectedView = -1;
							}
							img_Silencer_Selector.setEnabled(false);
							img_Silencer.setEnabled(false);
							img_Silencer.setImageBitmap(null);
							img_Silencer_Selector.setImageBitmap(null);
						} else {
							img_Silencer_Selector.setEnabled(true);
							HandlerSpinnerItem(spnr_Silencer.getId(),
									position);

							String path = Constants.getSILENCERList().get(
									position);
							UpdateHanlderOnSpinner(SPINNER_SILENCER, path);

							HandleSelector(img_Silencer_Selector.getId());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						View v = spnr_Silencer.getChildAt(Silencer_POS);
						int top = v.getTop();
						spnr_Silencer.scrollBy(0, top);
					}
				});
		// Methods for Spinners end here

		// Touch Listener Method For Barrel ImageView & other
		img_Barrel.setOnTouchListener(this);
		// All six part views share this activity's onTouch, which finds the part's helper from the
		// view id.
		img_Revolver.setOnTouchListener(this);
		img_Grip.setOnTouchListener(this);
		img_Mag.setOnTouchListener(this);
		img_Trigger.setOnTouchListener(this);
		img_Silencer.setOnTouchListener(this);

		// A disabled view does not pass touches to its OnTouchListener. UpdateSelector enables
		// only the highlighted part, so touches move just that part.
		img_Barrel.setEnabled(false);
		img_Revolver.setEnabled(false);
		img_Grip.setEnabled(false);
		img_Mag.setEnabled(false);
		img_Trigger.setEnabled(false);
		img_Silencer.setEnabled(false);

		// Selectors stay unclickable until their spinner picks a real item, which enables them.
		img_Barrel_Selector.setEnabled(false);
		img_Revolver_Selector.setEnabled(false);
		img_Grip_Selector.setEnabled(false);
		img_Mag_Selector.setEnabled(false);
		img_Trigger_Selector.setEnabled(false);
		img_Silencer_Selector.setEnabled(false);

		img_Barrel_Selector
				.setBackgroundColor(Color.parseColor(unselectColor));
		img_Revolver_Selector
				.setBackgroundColor(Color.parseColor(unselectColor));
		img_Grip_Selector.setBackgroundColor(Color
				.parseColor(unselectColor));
		img_Mag_Selector
				.setBackgroundColor(Color.parseColor(unselectColor));
		img_Trigger_Selector
				.setBackgroundColor(Color
						.parseColor(unselectColor));
		img_Silencer_Selector
				.setBackgroundColor(Color
						.parseColor(unselectColor));

		// A tap on the already highlighted barrel selector arms a reset. A second tap within 3 s
		// replaces the matrix with an identity matrix, undoing every drag, scale and rotation; a
		// later second tap only disarms it. For example, taps at 10000 and 12500 ms reset (2500 ≤
		// 3000), while taps at 10000 and 14000 ms do not, and a third tap arms again.
		// HandleSelector runs on every tap, so any tap also highlights the barrel.
		img_Barrel_Selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectedView == img_Barrel_Selector.getId()) {
					if (BarrelLastSelectionTime == 0) {
						BarrelLastSelectionTime = System.currentTimeMillis();
						Toast.makeText(MainActivity.this,
								"Click again to reset Barrel Position",
								Toast.LENGTH_SHORT).show();
					} else if (isDifferenceIsValid(BarrelLastSelectionTime)) {
						BarrelLastSelectionTime = 0;
						HelperTouchListener2 helperTemp = helperList
								.get(SPINNER_BARREL);
						helperTemp.matrix = new Matrix();
						img_Barrel.setImageMatrix(helperTemp.matrix);
					} else {
						BarrelLastSelectionTime = 0;
					}
				}
				HandleSelector(arg0.getId());
			}
		});

		// Same two-tap reset as the barrel selector, for the silencer's matrix.
		img_Silencer_Selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectedView == img_Silencer_Selector.getId()) {
					if (SilencerLastSelectionTime == 0) {
						SilencerLastSelectionTime = System
								.currentTimeMillis();
						Toast.makeText(MainActivity.this,
								"Click again to reset Silencer Position",
								Toast.LENGTH_SHORT).show();
					} else if (isDifferenceIsValid(SilencerLastSelectionTime)) {
						SilencerLastSelectionTime = 0;
						HelperTouchListener2 helperTemp = helperList
								.get(SPINNER_SILENCER);
						helperTemp.matrix = new Matrix();
						img_Silencer.setImageMatrix(helperTemp.matrix);
					} else {
						SilencerLastSelectionTime = 0;
					}
				}
				HandleSelector(arg0.getId());
			}
		});
		// Same two-tap reset as the barrel selector, for the grip's matrix.
		img_Grip_Selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectedView == img_Grip_Selector.getId()) {
					if (GripLastSelectionTime == 0) {
						GripLastSelectionTime = System.currentTimeMillis();
						Toast.makeText(MainActivity.this,
								"Click again to reset Grip Position",
								Toast.LENGTH_SHORT).show();
					} else if (isDifferenceIsValid(GripLastSelectionTime)) {
						GripLastSelectionTime = 0;
						HelperTouchListener2 helperTemp = helperList
								.get(SPINNER_GRIP);
						helperTemp.matrix = new Matrix();
						img_Grip.setImageMatrix(helperTemp.matrix);
					} else {
						GripLastSelectionTime = 0;
					}
				}
				HandleSelector(arg0.getId());
			}
		});
		// Same two-tap reset as the barrel selector, for the magazine's matrix.
		img_Mag_Selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectedView == img_Mag_Selector.getId()) {
					if (MagzineLastSelectionTime == 0) {
						MagzineLastSelectionTime = System
								.currentTimeMillis();
						Toast.makeText(MainActivity.this,
								"Click again to reset Magzine Position",
								Toast.LENGTH_SHORT).show();
					} else if (isDifferenceIsValid(MagzineLastSelectionTime)) {
						MagzineLastSelectionTime = 0;
						HelperTouchListener2 helperTemp = helperList
								.get(SPINNER_MAG);
						helperTemp.matrix = new Matrix();
						img_Mag.setImageMatrix(helperTemp.matrix);
					} else {
						MagzineLastSelectionTime = 0;
					}
				}
				HandleSelector(arg0.getId());
			}
		});
		// Same two-tap reset as the barrel selector, for the trigger's matrix.
		img_Trigger_Selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectedView == img_Trigger_Selector.getId()) {
					if (TriggerLastSelectionTime == 0) {
						TriggerLastSelectionTime = System
								.currentTimeMillis();
						Toast.makeText(MainActivity.this,
								"Click again to reset Trigger Position",
								Toast.LENGTH_SHORT).show();
					} else if (isDifferenceIsValid(TriggerLastSelectionTime)) {
						TriggerLastSelectionTime = 0;
						HelperTouchListener2 helperTemp = helperList
								.get(SPINNER_TRIGGER);
						helperTemp.matrix = new Matrix();
						img_Trigger.setImageMatrix(helperTemp.matrix);
					} else {
						TriggerLastSelectionTime = 0;
					}
				}
				HandleSelector(arg0.getId());
			}
		});
		// Same two-tap reset as the barrel selector, for the revolver's matrix.
		img_Revolver_Selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectedView == img_Revolver_Selector.getId()) {
					if (RevolverLastSelectionTime == 0) {
						RevolverLastSelectionTime = System
								.currentTimeMillis();
						Toast.makeText(MainActivity.this,
								"Click again to reset Revolver Position",
								Toast.LENGTH_SHORT).show();
					} else if (isDifferenceIsValid(RevolverLastSelectionTime)) {
						RevolverLastSelectionTime = 0;
						HelperTouchListener2 helperTemp = helperList
								.get(SPINNER_REVOLVER);
						helperTemp.matrix = new Matrix();
						img_Revolver.setImageMatrix(helperTemp.matrix);
					} else {
						RevolverLastSelectionTime = 0;
					}
				}
				HandleSelector(arg0.getId());
			}
		});
		// Toggles the rotation lock of the current part only, then refreshes both lock icons.
		// onTouch skips rotation while the lock is on.
		btn_Rotation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (helper != null) {
					if (helper.isRotationLocked)
						helper.isRotationLocked = false;
					else
						helper.isRotationLocked = true;

					handleLockUnlockView(helper);
				}
			}
		});
		// Toggles the zoom lock of the current part only. While it is on, onTouch neither records
		// a start distance nor scales.
		btn_Zoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (helper != null) {
					if (helper.isZoomLocked)
						helper.isZoomLocked = false;
					else
						helper.isZoomLocked = true;

					handleLockUnlockView(helper);
				}
			}
		});
		// Flips only the highlighted part; with no part highlighted, FlipSelectedImageView does
		// nothing.
		btn_Flip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FlipSelectedImageView();
			}
		});
		// Restarts the activity. The old one is finishing when it pauses, so onPause drops the
		// helper list and the new screen starts with no parts.
		btn_Clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				recreateActivityCompat(MainActivity.this);
			}
		});
		// The side buttons are hidden and the highlight removed, so the capture shows only the
		// plain picture. The bitmap is copied before the cache is destroyed, then buttons and
		// highlight come back through HandleSelector(selectedView). Any exception is caught and
		// dropped, so a failure shows no dialog.
		btn_Share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					layout_SideButtons.setVisibility(View.GONE);
					clearHighLighter(selectedView);
					int specWidth = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int specHeight = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					layoutGun.measure(specWidth, specHeight);
					layoutGun.buildDrawingCache(true);
					Bitmap bitmap = Bitmap.createBitmap(layoutGun
							.getDrawingCache());
					layoutGun.destroyDrawingCache();
					layout_SideButtons.setVisibility(View.VISIBLE);
					HandleSelector(selectedView);

					DialogScreenShot dialog = new DialogScreenShot(
							MainActivity.this, bitmap);
					dialog.show();
					globV.showInterstitial();
				} catch (NullPointerException e) {
				} catch (Exception e) {
				}
			}
		});
		// After onPause, helperList lives in the application object, so a recreated activity gets
		// back each part's matrix and bitmaps. On first start, and after a finished screen, six
		// new helpers are made. The list must hold exactly six, in the order barrel, grip, mag,
		// revolver, silencer, trigger, matching the SPINNER_ constants and getHelperClass.
		helperList = globV.getHelperList();
		if (helperList == null) {
			helperList = new ArrayList<HelperTouchListener2>();
			for (int i = 0; i < 6; i++) {
				HelperTouchListener2 helper = new HelperTouchListener2();
				helperList.add(helper);
			}
		}else{
			refreshUIonOnResume();
		}

		// Reads the barrel view's size after its first layout; the listener removes itself on that
		// first call, so it runs once. The size then overrides the value restored from
		// InfoContainer.
		img_Barrel.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						img_Barrel.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						imageHeight = img_Barrel.getHeight();
						imageWidth = img_Barrel.getWidth();
					}
				});
	}
	/**
	 * Called from onCreate when a helper list survived. Puts each part's saved matrix back on its
	 * view, then copies the InfoContainer snapshot into the fields, including helper. The loop
	 * visits indexes 0 to 5, so each case runs exactly once.
	 */
	private void refreshUIonOnResume() {
		for (int i = 0; i < 6; i++) {
			switch (i) {
			case SPINNER_BARREL:
				img_Barrel.setImageMatrix(helperList.get(SPINNER_BARREL).matrix);
				break;
			case SPINNER_GRIP:
				img_Grip.setImageMatrix(helperList.get(SPINNER_GRIP).matrix);
				break;
			case SPINNER_MAG:
				img_Mag.setImageMatrix(helperList.get(SPINNER_MAG).matrix);
				break;
			case SPINNER_REVOLVER:
				img_Revolver.setImageMatrix(helperList.get(SPINNER_REVOLVER).matrix);
				break;
			case SPINNER_SILENCER:
				img_Silencer.setImageMatrix(helperList.get(SPINNER_SILENCER).matrix);
				break;
			case SPINNER_TRIGGER:
				img_Trigger.setImageMatrix(helperList.get(SPINNER_TRIGGER).matrix);
				break;
			}
		}
		infoContainer = globV.getInfoContainer();
		Barrel_POS = infoContainer.getBarrel_POS();
		Revolver_POS = infoContainer.getRevolver_POS();
		Grip_POS = infoContainer.getGrip_POS();
		Mag_POS = infoContainer.getMag_POS();
		Silencer_POS = infoContainer.getSilencer_POS();
		Trigger_POS = infoContainer.getTrigger_POS();
		selectedView = infoContainer.getSelectedView();
		imageHeight = infoContainer.getImgHeight();
		imageWidth = infoContainer.getImgWidth();
		helper = infoContainer.getHelper();
	}

	/**
	 * Restarts the given activity with its own intent and no animation.
	 * overridePendingTransition(0, 0) after finish and after startActivity suppresses both
	 * transitions. The "showadd" extra makes the new onCreate show an interstitial.
	 */
	@SuppressLint("NewApi")
	public static final void recreateActivityCompat(final Activity a) {
		final Intent intent = a.getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		a.finish();
		a.overridePendingTransition(0, 0);
		intent.putExtra("showadd", true);
		a.startActivity(intent);
		a.overridePendingTransition(0, 0);
	}

	/**
	 * True when at most 3000 ms have passed since lastTime. For example, lastTime 5000 and now
	 * 8000 gives 3000, so true; now 8001 gives false.
	 */
	private Boolean isDifferenceIsValid(long lastTime) {
		long nowTime = System.currentTimeMillis();
		if (nowTime - lastTime <= 3000)
			return true;
		else
			return false;
	}

	/**
	 * Looks up the highlighted part's path from its stored position and flips that part's image.
	 * Both branches of each if make the same call. The method relies on helper belonging to the
	 * highlighted part, which HandleSelector ensures.
	 */
	private void FlipSelectedImageView() {

		switch (selectedView) {
		case R.id.img_barrel_selected:
			String path = Constants.getBARRELList().get(Barrel_POS);
			if(helper.bitmap!=null){
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Barrel);
			}else{
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Barrel);
			}
			
			break;
		case R.id.img_grip_selected:
			 path = Constants.getGRIPList().get(Grip_POS);
			if(helper.bitmap!=null)
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Grip);
			else
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Grip);
			break;
		case R.id.img_mag_selected:
			 path = Constants.getMAGList().get(Mag_POS);
			if(helper.bitmap!=null)
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Mag);
			else
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Mag);
			break;
		case R.id.img_revolver_selected:
			 path = Constants.getREVOLVERList().get(Revolver_POS);
			if(helper.bitmap!=null)
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Revolver);
			else
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Revolver);
			break;
		case R.id.img_silencer_selected:
			 path = Constants.getSILENCERList().get(Silencer_POS);
			if(helper.bitmap!=null)
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Silencer);
			else
				setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Silencer);
			break;
		case R.id.img_trigger_selected:
			 path = Constants.getTRIGGERList().get(Trigger_POS);
			 if(helper.bitmap!=null)
			setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Trigger);
			 else
					setFlippedBitmap(helper.bitmap, helper.bitmapNormal, path, img_Trigger);
			break;
		}

	
	
	}

	/**
	 * Rebuilds any missing bitmap from path, then flips both the highlighted and the normal
	 * bitmap. The flip therefore survives un-highlighting, which shows bitmapNormal.
	 * isBitmapFlipped is set true only when the highlighted bitmap had to be rebuilt here. The
	 * flipped highlighted image is stored in helper and shown.
	 */
	private void setFlippedBitmap(Bitmap bitMap,Bitmap bitMapNormal, String path,ImageView imageView) {
		if(bitMap==null){
			bitMap=ImageOperation.HighlightImage(MainActivity.this, path);
			helper.isBitmapFlipped=true;
		}else
			helper.isBitmapFlipped=false;
		if(bitMapNormal==null){
			bitMapNormal=ImageOperation.NormalImage(MainActivity.this, path);
		}
		bitMap=ImageOperation.flip(bitMap);
		bitMapNormal=ImageOperation.flip(bitMapNormal);
		helper.bitmap=bitMap;
		helper.bitmapNormal=bitMapNormal;
		imageView.setImageBitmap(bitMap);
	}

	/**
	 * Switches on selectedView, not view_id. It turns the highlighted part back to its normal
	 * image and unselected colour but leaves selectedView unchanged, so the Share handler can
	 * restore the highlight afterwards.
	 */
	private void clearHighLighter(int view_id) {
		switch (selectedView) {
		case R.id.img_barrel_selected:
			String path = Constants.getBARRELList().get(Barrel_POS);
			UpdateSelector(path, false, img_Barrel, img_Barrel_Selector,unselectColor);
			break;

		case R.id.img_grip_selected:
			img_Grip.setEnabled(false);
			path = Constants.getGRIPList().get(Grip_POS);
			UpdateSelector(path, false, img_Grip, img_Grip_Selector,unselectColor);
			break;

		case R.id.img_mag_selected:
			img_Mag.setEnabled(false);
			path = Constants.getMAGList().get(Mag_POS);
			UpdateSelector(path, false, img_Mag, img_Mag_Selector,unselectColor);
			break;

		case R.id.img_revolver_selected:
			path = Constants.getREVOLVERList().get(Revolver_POS);
			UpdateSelector(path, false, img_Revolver, img_Revolver_Selector,unselectColor);
			break;

		case R.id.img_silencer_selected:
			img_Silencer.setEnabled(false);
			path = Constants.getSILENCERList().get(Silencer_POS);
			UpdateSelector(path, false, img_Silencer, img_Silencer_Selector,unselectColor);
			break;

		case R.id.img_trigger_selected:
			img_Trigger.setEnabled(false);
			path = Constants.getTRIGGERList().get(Trigger_POS);
			UpdateSelector(path, false, img_Trigger, img_Trigger_Selector,unselectColor);
			break;
		}
	}

	/**
	 * Works in two passes. First it un-highlights the part in selectedView using the helper of the
	 * part highlighted last. Then it records view_id and highlights that part, and
	 * UpdateSelector's highlight branch switches helper to it. Passing the current id
	 * re-highlights the same part; -1 or any other id only un-highlights. The lock icons are then
	 * redrawn from helper.
	 */
	private void HandleSelector(int view_id) {
		switch (selectedView) {
		case R.id.img_barrel_selected:
			String path = Constants.getBARRELList().get(Barrel_POS);
			UpdateSelector(path, false, img_Barrel, img_Barrel_Selector,unselectColor);
			break;

		case R.id.img_grip_selected:
			img_Grip.setEnabled(false);
			path = Constants.getGRIPList().get(Grip_POS);
			UpdateSelector(path, false, img_Grip, img_Grip_Selector,
					unselectColor);
			break;

		case R.id.img_mag_selected:
			img_Mag.setEnabled(false);
			path = Constants.getMAGList().get(Mag_POS);
			UpdateSelector(path, false, img_Mag, img_Mag_Selector,unselectColor);
			break;

		case R.id.img_revolver_selected:
			path = Constants.getREVOLVERList().get(Revolver_POS);
			UpdateSelector(path, false, img_Revolver, img_Revolver_Selector,unselectColor);
			break;

		case R.id.img_silencer_selected:
			img_Silencer.setEnabled(false);
			path = Constants.getSILENCERList().get(Silencer_POS);
			UpdateSelector(path, false, img_Silencer, img_Silencer_Selector,unselectColor);
			break;

		case R.id.img_trigger_selected:
			img_Trigger.setEnabled(false);
			path = Constants.getTRIGGERList().get(Trigger_POS);
			UpdateSelector(path, false, img_Trigger, img_Trigger_Selector,unselectColor);
			break;
		}
		selectedView = view_id;
		switch (view_id) {
		case R.id.img_barrel_selected:
			String path = Constants.getBARRELList().get(Barrel_POS);
			UpdateSelector(path, true, img_Barrel, img_Barrel_Selector,selectColor);
			
			break;

		case R.id.img_grip_selected:
			path = Constants.getGRIPList().get(Grip_POS);
			UpdateSelector(path, true, img_Grip, img_Grip_Selector,selectColor);
			break;

		case R.id.img_mag_selected:
			path = Constants.getMAGList().get(Mag_POS);
			UpdateSelector(path, true, img_Mag, img_Mag_Selector,selectColor);
			break;

		case R.id.img_revolver_selected:
			path = Constants.getREVOLVERList().get(Revolver_POS);
			UpdateSelector(path, true, img_Revolver, img_Revolver_Selector,selectColor);
			break;

		case R.id.img_silencer_selected:
			path = Constants.getSILENCERList().get(Silencer_POS);
			UpdateSelector(path, true, img_Silencer, img_Silencer_Selector,selectColor);
			break;

		case R.id.img_trigger_selected:
			path = Constants.getTRIGGERList().get(Trigger_POS);
			UpdateSelector(path, true, img_Trigger, img_Trigger_Selector,selectColor);
			break;
		}
		handleLockUnlockView(helper);
	}

	/**
	 * Called on every real spinner pick, before HandleSelector. It replaces both stored bitmaps of
	 * the part with fresh ones from path, so a new pick discards an earlier flip, and shows the
	 * bottom bar.
	 */
	private void UpdateHanlderOnSpinner(int spinnerType, String path) {
		layout_Bottombar.setVisibility(View.VISIBLE);
		HelperTouchListener2 helper_temp = getHelperClass(spinnerType);
		helper_temp.bitmapNormal = ImageOperation.NormalImage(
				MainActivity.this, path);
		helper_temp.bitmap = ImageOperation.HighlightImage(
				MainActivity.this, path);
	
	}

	/**
	 * The un-highlight branch disables the part, shows helper.bitmapNormal (built from path when
	 * missing) and loads the plain selector thumbnail through Picasso. The highlight branch first
	 * sets helper to this part's helper and enables the view for touches, then shows the
	 * highlighted bitmap (built when missing). It draws a small highlighted thumbnail sized from
	 * imageWidth and imageHeight.
	 */
	private void UpdateSelector(String path, Boolean isHighliter,
			ImageView img, ImageView imgSelector, String selectorColor) {
		if (!isHighliter) {
			img.setEnabled(false);
			if (helper.bitmapNormal != null)
				img.setImageBitmap(helper.bitmapNormal);
			else {
				helper.bitmapNormal = ImageOperation
						.NormalImage(MainActivity.this, path);
				img.setImageBitmap(helper.bitmapNormal);
			}
			Picasso.with(MainActivity.this).load(path).into(imgSelector);
			imgSelector.setBackgroundColor(Color.parseColor(selectorColor));
		} else {
			helper = getHelperClass(img);
			img.setEnabled(true);
			if (helper.bitmap != null)
				img.setImageBitmap(helper.bitmap);
			else {
				helper.bitmap = ImageOperation.HighlightImage(
						MainActivity.this, path);
				img.setImageBitmap(helper.bitmap);
			}
			imgSelector.setImageBitmap(ImageOperation.HighlightSmallImage(
					MainActivity.this, imageWidth, imageHeight, path));
			imgSelector.setBackgroundColor(Color.parseColor(selectorColor));
		}

	}

	/**
	 * Shows the locked or unlocked icon for each gesture according to helper2's flags; helper2
	 * must not be null.
	 */
	private void handleLockUnlockView(HelperTouchListener2 helper2) {
		if (helper2.isRotationLocked)
			btn_Rotation.setImageResource(R.drawable.rotation_lock);
		else
			btn_Rotation.setImageResource(R.drawable.rotation);

		if (helper2.isZoomLocked)
			btn_Zoom.setImageResource(R.drawable.zoom_lock);
		else
			btn_Zoom.setImageResource(R.drawable.zoom);
	}


	/**
	 * Stores the new position for the spinner whose id is given. If that part is the highlighted
	 * one, it draws the highlighted image and thumbnail at once; otherwise Picasso loads the plain
	 * image into both the part and its selector. An id matching no case changes nothing.
	 */
	private void HandlerSpinnerItem(int view_id, int position) {
		String path = "";
		switch (view_id) {
		case R.id.spnr_barrel:
			Barrel_POS = position;
			path = Constants.getBARRELList().get(Barrel_POS);
			if (selectedView == R.id.img_barrel_selected) {
				img_Barrel.setImageBitmap(ImageOperation.HighlightImage(
						MainActivity.this, path));
				img_Barrel_Selector
						.setImageBitmap(ImageOperation.HighlightSmallImage(
								MainActivity.this, imageWidth, imageHeight,
								path));
			} else {
				Picasso.with(MainActivity.this).load(path).into(img_Barrel);
				Picasso.with(MainActivity.this).load(path)
						.into(img_Barrel_Selector);
			}
			break;
		case R.id.spnr_grip:
			Grip_POS = position;
			path = Constants.getGRIPList().get(position);
			if (selectedView == R.id.img_grip_selected) {
				img_Grip.setImageBitmap(ImageOperation.HighlightImage(
						MainActivity.this, path));
				img_Grip_Selector.setImageBitmap(ImageOperation
						.HighlightSmallImage(MainActivity.this, imageWidth,
								imageHeight, path));
			} else {
				Picasso.with(MainActivity.this).load(path).into(img_Grip);
				Picasso.with(MainActivity.this).load(path)
						.into(img_Grip_Selector);
			}
			break;
		case R.id.spnr_mag:
			Mag_POS = position;
			path = Constants.getMAGList().get(position);
			if (selectedView == R.id.img_mag_selected) {
				img_Mag.setImageBitmap(ImageOperation.HighlightImage(
						MainActivity.this, path));
				img_Mag_Selector.setImageBitmap(ImageOperation
						.HighlightSmallImage(MainActivity.this, imageWidth,
								imageHeight, path));
			} else {
				Picasso.with(MainActivity.this).load(path).into(img_Mag);
				Picasso.with(MainActivity.this).load(path)
						.into(img_Mag_Selector);
			}
			break;
		case R.id.spnr_revolver:
			Revolver_POS = position;
			path = Constants.getREVOLVERList().get(position);
			if (selectedView == R.id.img_revolver_selected) {
				img_Revolver.setImageBitmap(ImageOperation.HighlightImage(
						MainActivity.this, path));
				img_Revolver_Selector
						.setImageBitmap(ImageOperation.HighlightSmallImage(
								MainActivity.this, imageWidth, imageHeight,
								path));
			} else {
				Picasso.with(MainActivity.this).load(path).into(img_Revolver);
				Picasso.with(MainActivity.this).load(path)
						.into(img_Revolver_Selector);
			}
			break;
		case R.id.spnr_silencer:
			Silencer_POS = position;
			path = Constants.getSILENCERList().get(position);
			if (selectedView == R.id.img_silencer_selected) {
				img_Silencer.setImageBitmap(ImageOperation.HighlightImage(
						MainActivity.this, path));
				img_Silencer_Selector
						.setImageBitmap(ImageOperation.HighlightSmallImage(
								MainActivity.this, imageWidth, imageHeight,
								path));
			} else {
				Picasso.with(MainActivity.this).load(path).into(img_Silencer);
				Picasso.with(MainActivity.this).load(path)
						.into(img_Silencer_Selector);
			}
			break;
		case R.id.spnr_trigger:
			Trigger_POS = position;
			path = Constants.getTRIGGERList().get(position);
			if (selectedView == R.id.img_trigger_selected) {
				img_Trigger.setImageBitmap(ImageOperation.HighlightImage(
						MainActivity.this, path));
				img_Trigger_Selector
						.setImageBitmap(ImageOperation.HighlightSmallImage(
								MainActivity.this, imageWidth, imageHeight,
								path));
			} else {
				Picasso.with(MainActivity.this).load(path).into(img_Trigger);
				Picasso.with(MainActivity.this).load(path)
						.into(img_Trigger_Selector);
			}
			break;

		}

	}

	/**
	 * Maps a part image view to its helper. Any other id, including a selector id, falls to the
	 * trigger's helper through the default branch.
	 */
	private HelperTouchListener2 getHelperClass(View view) {
		HelperTouchListener2 listener;
		switch (view.getId()) {
		case R.id.img_barrel:
			listener = helperList.get(SPINNER_BARREL);
			break;
		case R.id.img_grip:
			listener = helperList.get(SPINNER_GRIP);
			break;
		case R.id.img_mag:
			listener = helperList.get(SPINNER_MAG);
			break;
		case R.id.img_revolver:
			listener = helperList.get(SPINNER_REVOLVER);
			break;
		case R.id.img_silencer:
			listener = helperList.get(SPINNER_SILENCER);
			break;
		default:
			listener = helperList.get(SPINNER_TRIGGER);
			break;
		}
		return listener;
	}

	/**
	 * Maps a SPINNER_ index to its helper; any value other than 0 to 4 returns the trigger's
	 * helper.
	 */
	private HelperTouchListener2 getHelperClass(int SpinnerType) {
		HelperTouchListener2 listener;
		switch (SpinnerType) {
		case SPINNER_BARREL:
			listener = helperList.get(SPINNER_BARREL);
			break;
		case SPINNER_GRIP:
			listener = helperList.get(SPINNER_GRIP);
			break;
		case SPINNER_MAG:
			listener = helperList.get(SPINNER_MAG);
			break;
		case SPINNER_REVOLVER:
			listener = helperList.get(SPINNER_REVOLVER);
			break;
		case SPINNER_SILENCER:
			listener = helperList.get(SPINNER_SILENCER);
			break;
		default:
			listener = helperList.get(SPINNER_TRIGGER);
			break;
		}
		return listener;
	}

	/**
	 * Log tag for the gesture mode messages in onTouch.
	 */
	private static final String TAG = "Touch";

	// We can be in one of these 3 states
	private static final int NONE = 0;
	/**
	 * DRAG follows one finger; ZOOM starts when a second finger lands more than 10 px from the
	 * first. mode is one field shared by all parts.
	 */
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;

	/**
	 * The scale type is set to MATRIX on each event so that setImageMatrix takes effect.
	 * ACTION_DOWN makes the touched part current, saves its matrix and records the start point.
	 * Returning true keeps the rest of the gesture coming to this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ImageView view = (ImageView) v;
		view.setScaleType(ImageView.ScaleType.MATRIX);

		// Masking removes the pointer index bits, so a second finger going down or up matches the
		// POINTER cases whichever finger it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			helper = getHelperClass(view);
			helper.savedMatrix.set(helper.matrix);
			helper.start.set(event.getX(), event.getY());
			Log.d(TAG, "mode=DRAG");
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// oldDist and the midpoint are recorded only while zoom is free. When the spacing is
			// 10 px or less, the saved matrix and midpoint are left as they were and mode stays
			// DRAG, so no scale is computed from a near-zero start distance.
			if (!helper.isZoomLocked) {
				helper.oldDist = spacing(event);
				if (spacing(event) > 10f) {
					midPoint(helper.mid, event);
				}
			}
			if (spacing(event) > 10f) {
				helper.savedMatrix.set(helper.matrix);
				mode = ZOOM;
			}

			// Records the starting angle d between the two fingers. A non-null lastEvent is what
			// ACTION_MOVE checks before applying rotation; a null one turns rotation off for this
			// gesture.
			if (!helper.isRotationLocked) {
				helper.lastEvent = new float[4];
				helper.lastEvent[0] = event.getX(0);
				helper.lastEvent[1] = event.getX(1);
				helper.lastEvent[2] = event.getY(0);
				helper.lastEvent[3] = event.getY(1);
				helper.d = rotation(event);
			} else {
				helper.lastEvent = null;
			}
			break;

		// Lifting any finger ends the gesture, and moves are ignored until a new ACTION_DOWN, even
		// if one finger stays down.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			Log.d(TAG, "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:
			// Each drag move restarts from the saved matrix and translates by the offset from the
			// start point. For example, start (100, 200) and current (130, 180) translate by (30,
			// -20).
			if (mode == DRAG) {
				helper.matrix.set(helper.savedMatrix);
				helper.matrix
						.postTranslate(event.getX() - helper.start.x, event.getY()
								- helper.start.y);
			} else if (mode == ZOOM && event.getPointerCount() == 2) {
				float newDist = spacing(event);

				// Each move starts again from the matrix saved at ACTION_POINTER_DOWN, whichever
				// lock is on, so scale and rotation do not build up over the moves.
				helper.matrix.set(helper.savedMatrix);
				if (newDist > 10f && !helper.isZoomLocked) {
					// Scale is the ratio of the current finger spacing to the spacing at the
					// second finger's landing, applied around the midpoint. For example, 100 px
					// growing to 150 px scales by 1.5.
					float scale = newDist / helper.oldDist;
					helper.matrix.postScale(scale, scale, helper.mid.x, helper.mid.y);
				}
				if (helper.lastEvent != null && !helper.isRotationLocked) {
					helper.newRot = rotation(event);
					// Rotates by the change in finger angle since the second finger landed, around
					// the view's centre. For example, 30 degrees then 75 degrees gives 45.
					float r = helper.newRot - helper.d;
					helper.matrix.postRotate(r, view.getMeasuredWidth() / 2,
							view.getMeasuredHeight() / 2);
				}
			}
			break;
		}

		// The current matrix is applied on every event, including up events, where it is
		// unchanged.
		view.setImageMatrix(helper.matrix);
		return true; // indicate event was handled
	}

	/**
	 * Angle in degrees of the line from the second finger to the first, computed with atan2, so it
	 * lies between -180 and 180. For example, deltas (10, 10) give 45.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		// Straight-line distance; for example, deltas of 30 and 40 give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {

		// Average of the two finger positions; for example, (100, 200) and (300, 400) give (200,
		// 300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * While true, onBackPressed never reaches super.onBackPressed, and the dialog decides whether
	 * the screen closes.
	 */
	Boolean stopBackpressCall = true;

	/**
	 * Yes finishes the activity, so onPause drops the helper list. No, or dismissing the dialog,
	 * leaves the screen as it was.
	 */
	@Override
	public void onBackPressed() {
		if (!stopBackpressCall)
			super.onBackPressed();
		AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
		dialog.setTitle("Alert!");
		dialog.setMessage("Are you sure want to close Weapon Builder?");
		dialog.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		dialog.show();
	}

	@Override
	protected void onPause() {
		// Live objects (matrices, bitmaps, the current helper) are kept in the application object.
		// onCreate restores them only when getHelperList returns non-null. A finishing screen
		// (Clear, or Yes on Back) keeps none, so the next screen starts with no parts.
		super.onPause();
		globV.setHelperList(isFinishing() ? null : helperList);

		// The snapshot is written on every pause, finishing or not. onCreate reads it only when a
		// helper list was kept.
		infoContainer.setBarrel_POS(Barrel_POS);
		infoContainer.setRevolver_POS(Revolver_POS);
		infoContainer.setGrip_POS(Grip_POS);
		infoContainer.setMag_POS(Mag_POS);
		infoContainer.setSilencer_POS(Silencer_POS);
		infoContainer.setTrigger_POS(Trigger_POS);
		infoContainer.setImgHeight(imageHeight);
		infoContainer.setImgWidth(imageWidth);
		infoContainer.setSelectedView(selectedView);
		infoContainer.setHelper(helper);
		globV.setInfoContainer(infoContainer);
	}

	/**
	 * Only calls through; restoring state happens in onCreate by way of refreshUIonOnResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
