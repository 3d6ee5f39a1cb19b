/*
 * Runs the home screen: a banner pager, entry buttons for the camera and the makeup, hair and
 * decorate editors, a settings button and a pro purchase button. Each entry button records its
 * target in cameraMode and targetIntent, then launches one multiple-permission request. The shared
 * result callback reads those fields and, if no permission was denied, opens the sticker camera or
 * the single-photo selector wrapping targetIntent. onCreate adjusts the permission list for
 * Android 13 and up, binds clicks and builds the banners; onResume creates the purchase agent
 * once, and onDestroy releases it. Back presses pass through an exit rating dialog and a
 * 1.5-second double-press check before the default handling.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bramerel.editor.makeup.prefs.MakeupPrefs;
import com.bramerel.editor.makeup.stats.MakeupStatsReporter;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.databinding.HomeBinding;
import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;
import com.bramerel.editor.makeup.master.bribevo.activity.AppConstants;
import com.bramerel.editor.makeup.master.makeuppro.purchase.PurchaseAgent40;
import com.bramerel.editor.makeup.master.makeuppro.rate.RateDialog;
import meltavik.best.libfacestickercamera.stickerlist.StickerListLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.obvivex.lib.util.PreferenceUtil;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private HomeBinding binding;

    /**
     * Read by the auto-scroll thread started in setupBanners at the top of each loop pass, so when
     * it is false from the start that thread ends at once.
     */
    private boolean autoScrolling = false;
    /**
     * Builds pageSize copies of the banner image, one indicator tab per copy, and an endless pager
     * over them. With pageSize 1 or less the indicator is hidden and the touch listener returns
     * true to consume every touch, so the single banner cannot be swiped.
     */
    private void setupBanners(int pageSize, boolean autoScrollable) {
        autoScrolling = autoScrollable;
        if(pageSize <= 1) {
            binding.tabLayout.setVisibility(View.INVISIBLE);
            binding.viewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        final ArrayList<ImageView> banners = new ArrayList<>();
        for(int i = 0; i < pageSize; i++) {
            ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView iv = new ImageView(HomeActivity.this);
            iv.setImageResource(R.drawable.banner);
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(params2);
            banners.add(iv);

            {
                // Tab i is created in the same pass as banner i, so tab indexes line up with
                // banner indexes, which onPageSelected relies on.
                View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.tab_layout, null);
                view.findViewById(R.id.indicatorView).setBackgroundResource(R.drawable.indicator_bg);
                TabLayout.Tab tab = binding.tabLayout.newTab();
                tab.setCustomView(view);
                binding.tabLayout.addTab(tab);
            }
        }
        androidx.viewpager.widget.PagerAdapter pagerAdapter = new androidx.viewpager.widget.PagerAdapter() {

            @Override
            public int getCount() {
                // The count is effectively unbounded so the pager can keep moving forward;
                // instantiateItem folds each position back onto the banner list.
                return Integer.MAX_VALUE;
            }


            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Maps any pager position onto a banner: with 3 banners, position 7 gives 7 % 3 =
                // 1; with 1 banner every position gives 0.
                int p = position % banners.size();
                View view = banners.get(p);
                // The same ImageView serves many positions and a view can have only one parent, so
                // it is detached from any earlier container before being added.
                ViewGroup vg = (ViewGroup) view.getParent();
                if(vg != null) {
                    vg.removeAllViews();
                }
                container.addView(view, container.getLayoutParams());
                return view;
            }
        };
        binding.viewPager.setAdapter(pagerAdapter);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same modulo as instantiateItem to pick the indicator tab; if getTabAt
                // returns null, the resulting exception is caught and printed.
                int pagePosition = position % banners.size();
                try {
                    binding.tabLayout.getTabAt(pagePosition).select();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Advances the pager by one page every 5000 ms for as long as autoScrolling stays true.
        // The page change is posted with runOnUiThread because views may only be touched on the
        // main thread.
        new Thread(()-> {
            while (autoScrolling) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
                });
            }
        }).start();
    }

    /**
     * Created in setupPurchaseAgent and released in onDestroy; the pro button's click handler
     * starts a purchase through it.
     */
    private PurchaseAgent40 purchaseAgent;
    private void setupPurchaseAgent() {
        // onResume calls this each time, so the null check keeps a single agent per activity
        // instance.
        if(purchaseAgent == null) {
            purchaseAgent = new PurchaseAgent40(this);
            purchaseAgent.setProStateListener(isPro2 -> {
                if(isPro2) {
                    binding.proButton.setVisibility(View.GONE);
                } else {
                    binding.proButton.setVisibility(View.VISIBLE);
                }

            });
            purchaseAgent.init();
        }
    }

    @SuppressLint("WrongViewCast")
    private void bindClickListeners() {
        binding.makeupButton.setOnClickListener(this);
        binding.hairButton.setOnClickListener(this);
        binding.cameraButton.setOnClickListener(this);
        binding.decorateButton.setOnClickListener(this);
        binding.settingsButton.setOnClickListener(this);
        binding.proButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The branches are separate ifs, but a view matches at most one of them.
        if(v == binding.cameraButton) {
            trackEvent("homepage_camera_mainbtn");
            // cameraMode must be set before the launch because the permission callback reads it to
            // choose between the sticker camera and the photo selector.
            cameraMode = true;
            permissionLauncher.launch(permissions);
            MakeupStatsReporter.logHomeItemClick(this, "camera");
        }
        if(v == binding.makeupButton) {
            // The mode name goes into the static AppConstants.appName, and targetIntent, which the
            // permission callback forwards, is set before the request.
            AppConstants.appName = "makeup";
            cameraMode = false;

            final String CHOOSE_PHOTO_HINT = "choose_photo_hint";
            // Clears the stored choose_photo_hint under single_photo_selector only when it holds
            // exactly the value compared here; any other value, or none, is left alone.
            String value = PreferenceUtil.get(this, "single_photo_selector", CHOOSE_PHOTO_HINT);
            if(value != null && value.equals("com/bramerel/editor")) {
                PreferenceUtil.put(this, "single_photo_selector", CHOOSE_PHOTO_HINT, null);
            }

            // All three editor buttons open MakeUpActivity; only appName differs among them.
            targetIntent = new Intent(this, MakeUpActivity.class);
            permissionLauncher.launch(permissions);
        }
        if(v == binding.hairButton) {
            AppConstants.appName = "hair";
            cameraMode = false;

            final String CHOOSE_PHOTO_HINT = "choose_photo_hint";
            String value = PreferenceUtil.get(this, "single_photo_selector", CHOOSE_PHOTO_HINT);
            if(value != null && value.equals("com/bramerel/editor")) {
                PreferenceUtil.put(this, "single_photo_selector", CHOOSE_PHOTO_HINT, null);
            }

            targetIntent = new Intent(this, MakeUpActivity.class);
            permissionLauncher.launch(permissions);
        }
        if(v == binding.decorateButton) {
            AppConstants.appName = "decorate";
            cameraMode = false;

            final String CHOOSE_PHOTO_HINT = "choose_photo_hint";
            String value = PreferenceUtil.get(this, "single_photo_selector", CHOOSE_PHOTO_HINT);
            if(value != null && value.equals("com/bramerel/editor")) {
                PreferenceUtil.put(this, "single_photo_selector", CHOOSE_PHOTO_HINT, null);
            }

            targetIntent = new Intent(this, MakeUpActivity.class);
            permissionLauncher.launch(permissions);
        }
        if(v == binding.settingsButton) {
            trackEvent("homepage_top_setting_btn");
            startActivity(new Intent(this, HomeSettingsActivity.class));
        }
        if(v == binding.proButton) {
            MakeupStatsReporter.logNoadItemClick(this, "NoADBtClick");
            trackEvent("homepage_top_pro_btn");
            // When the activity is finishing or ads are already removed, by the cached flag or the
            // stored preference, the button is hidden and no purchase starts.
            if(this.isFinishing() || MakeupPrefs.noAd || MakeupPrefs.isNoAd(getApplicationContext())) {
                binding.proButton.setVisibility(View.INVISIBLE);
                return;
            }
            // purchaseAgent is created in onResume, which runs before the button can be tapped.
            purchaseAgent.purchase(HomeActivity.this);
        }
    }

    private boolean proFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        binding = HomeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        trackEvent("oncreate");

        // From API 33 the storage permissions are replaced by per-media ones, so the field's
        // default list is swapped before any request is launched.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            permissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
        bindClickListeners();

        // One banner without auto-scroll: the pager cannot be swiped, and the scroll thread exits
        // at once.
        setupBanners(1, false);

        if(!isFinishing() || !isDestroyed()) {
            new RateDialog(true, false).show(this);
        }

        {
            // Fills the material resource store, then asks for the live sticker list. The fill
            // listener ignores both outcomes, and any exception from the fetch is only printed.
            WBMaterialResStorage.getSingletonInstance().fillStorage(this);

            try {
                StickerListLoader.getInstance().fetchLiveStickers(HomeActivity.this, new WBMaterialResStorage.OnFillListener() {
                    @Override
                    public void onFillSuccess() {
                    }

                    @Override
                    public void onFillFail() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy; it is still null if the activity is destroyed before
        // its first onResume.
        if(purchaseAgent != null) {
            purchaseAgent.release();
        }
        super.onDestroy();
    }

    private boolean cameraMode;
    private Intent targetIntent;
    /**
     * Default permission set for Android below 13; onCreate replaces it on API 33 and up.
     */
    String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Registered in a field initializer, that is, at construction, because the Activity Result API
     * requires registration before the activity is started.
     */
    ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    // Any denied permission ends the callback with no navigation, so the user must
                    // tap again to be asked again. A result map with no entries passes this check.
                    for(Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (entry.getValue() == false) {
                            return;
                        }
                    }
                    if(cameraMode) {
                        startActivity(new Intent(HomeActivity.this, StickerCameraActivity.class));
                    } else {
                        // The selector carries targetIntent as the screen to open once a photo is
                        // picked.
                        startActivity(new SgSinglePhotoSelectorActivity.IntentBuilder(HomeActivity.this)
                                .setNextIntent(targetIntent).build());
                    }
                }
            });


    /**
     * Limits the exit rating dialog to one attempt per activity instance, whether or not it
     * actually showed.
     */
    private boolean exitAdShown = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the exit interstitial is loading or showing, the back key is consumed.
            if(PrettyMakeupApplication.exitInterstitial != null
                    && PrettyMakeupApplication.exitInterstitial.isLoadingShowing()) {
                return true;
            }
            if(!exitAdShown) {
                boolean adJustShown = new RateDialog(true, true).show(this);
                exitAdShown = true;
                if(adJustShown) {
                    return true;
                }
            }
            // Double press to exit. lastBackPressTime starts at 0, so the first press always shows
            // the toast. A press at 10000 ms is recorded; a second press at 11200 ms is 1200 ms
            // later, not over 1500, and falls through to the default handling.
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 1500) {
                lastBackPressTime = currentTime;
                Toast.makeText(this, getText(R.string.tips_exit_app), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private long lastBackPressTime;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        trackEvent("onresume");

        try {
            // proFlag latches: once proUnlocked has been seen true, later resumes keep showing the
            // button unless noAd is set.
            if (PrettyMakeupApplication.proUnlocked) {
                proFlag = true;
            }
        } catch (Exception e) {}
        if(proFlag && !MakeupPrefs.noAd) {
            binding.proButton.setVisibility(View.VISIBLE);
        }

        // Runs after the visibility check, so the agent's pro state listener can later hide or
        // show the button again.
        setupPurchaseAgent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Logs one Flurry event named A_HomePageEvent, with param under a key of the same name. Flurry
     * is built in PrettyMakeupApplication.onCreate, before any activity runs.
     */
    void trackEvent(String param) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("A_HomePageEvent", param);
        com.flurry.android.FlurryAgent.logEvent("A_HomePageEvent", articleParams);
    }
}
