/*
 * Lists audio categories in a horizontal strip and the tags of the selected category in a
 * pull-to-refresh list, with a floating mini-player control on top. onCreate requests categories;
 * the reply on mHandler (refesh1) builds the strip and stores the first category as the tag of the
 * textView field. That field holds the current selection. A refresh reads it and requests that
 * category's tags (refesh2), and MyGridView2 shows them. Tapping a strip item swaps the selection
 * and refreshes again. Tapping a tag opens RadioPlay_Activity. A timer polls the play state each
 * second and posts to handlerm, which shows the cover icon and starts or stops its spin.
 * dispatchTouchEvent hides the control while a finger drags.
 */
package com.obnelor.controller.fragment.music;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.RadioTagsAdapter;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.XiMaLaYaHelper;
import com.obnelor.controller.view.CircularImageView;
import com.obnelor.controller.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RadioBird_Activity extends ContentActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    public static final int refesh1 = 1;
    public static final int refesh2 = 2;
    public static final int error1 = 17;
    public static final int error2 = 18;
    private XListView mXListView;
    /**
     * Index of the highlighted strip item. It starts at 0, matching the first category that
     * MyRView selects.
     */
    int Myposition = 0;
    List<Category> toplist = new ArrayList<Category>();
    List<Tag> tags = new ArrayList<Tag>();
    List<Album> albums = new ArrayList<Album>();
    RadioTagsAdapter tag_adapter;
    RecyclerView RView;
    RViewAdapter adapter2;
    TextView mytitle_name;
    RelativeLayout mytitle_home;
    /**
     * Not shown on screen at first; it only carries the selected Category in its tag. It is null
     * until categories load, so onRefresh does nothing before then.
     */
    TextView textView;
    Timer timer_control;
    TimerTask timerTask_control;
    FrameLayout frag_control_control;
    RelativeLayout frag_control_image0;
    CircularImageView image1;
    ImageView image2;
    Animation animation;
    View contentview;
    /**
     * Created on the main thread, so timer posts land there and may touch views. Code 0 hides the
     * play icon, 1 shows it, starts the spin and loads the current cover, and 3 clears the spin.
     */
    Handler handlerm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    image2.setVisibility(View.GONE);
                    break;
                case 1:
                    image2.setVisibility(View.VISIBLE);
                    if (frag_control_image0 != null) {
                        setAnimation(frag_control_image0);
                    }
                    ImageLoader.getInstance().displayImage(
                            MyApp.getPlayMusicImageUrl(), image1, ImageOptHelper.getTouXian());
                    break;
                case 3:
                    Animationstop(frag_control_image0);
                    break;
                default:
                    break;
            }
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Category and tag results are checked separately. Each success or error reports true
            // or false to MusicDataHelper.onLoad for the list.
            if (msg.what == refesh1) {
                CategoryList cate = (CategoryList) msg.obj;
                toplist = cate.getCategories();
                MyRView(toplist);
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == error1) {
                MusicDataHelper.onLoad(false, mXListView);
            }
            if (msg.what == refesh2) {
                TagList tagList = (TagList) msg.obj;
                tags = tagList.getTagList();
                MyGridView2(tags);
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == error2) {
                MusicDataHelper.onLoad(false, mXListView);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentview = View.inflate(this, R.layout.activity_radio_bird_1, null);
        setContentView(contentview);
        // The category request is sent before the title and views are bound.
        XiMaLaYaHelper.getCategories(refesh1, error1, mHandler);
        initTitle();
        initView();
    }

    private void initTitle() {
        mytitle_name = (TextView) findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.bird_radio_1));
        mytitle_home = (RelativeLayout) findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(this);
    }

    private void initView() {
        RView = (RecyclerView) findViewById(R.id.radio_bird_RView);
        RView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mXListView = (XListView) findViewById(R.id.radio_bird_xlv);
        // Only pull-to-refresh is enabled. EmptyAdapter fills the list until the first tag reply
        // replaces it.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setAutoRefreshing();
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        // onTouch always returns true, so touches reaching the root view are consumed there.
        contentview.setOnTouchListener(this);
        //control
        frag_control_control = (FrameLayout) findViewById(R.id.frag_control_control);
        frag_control_image0 = (RelativeLayout) findViewById(R.id.frag_control_image0);
        image1 = (CircularImageView) findViewById(R.id.frag_control_image1);
        image2 = (ImageView) findViewById(R.id.frag_control_image2);
        findViewById(R.id.frag_control_image2).setOnClickListener(this);
        findViewById(R.id.frag_control_image1).setOnClickListener(this);
        // Spins around the view's centre. Its speed and repeat count are set in setAnimation.
        animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        initControlTimer();
    }

    @Override
    protected void onDestroy() {
        // A local copy is taken because the timer task can set the field to null from its own
        // thread.
        Timer timer = timer_control;
        if (timer != null) {
            timer.cancel();
        }
        // Drops pending show, hide and spin messages so none reach views after destroy.
        handlerm.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before the child views do. The mini-player hides on each move event and
        // reappears when the finger lifts.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            frag_control_control.setVisibility(View.GONE);
        } else if (action == MotionEvent.ACTION_UP) {
            frag_control_control.setVisibility(View.VISIBLE);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initControlTimer() {
        timer_control = new Timer();
        // Polls the play state once a second, starting after one second. State 2 shows the icon
        // and then stops its rotation. The timer keeps polling while the screen is open and
        // cancels itself once the screen is finishing.
        timerTask_control = new TimerTask() {
            @Override
            public void run() {
                // State 1 shows the icon only when image1 is bound; state 0 hides it.
                if (MyApp.getPlayMuiscState() == 1 && image1 != null) {
                    handlerm.sendEmptyMessage(0x01);
                } else if (MyApp.getPlayMuiscState() == 0) {
                    handlerm.sendEmptyMessage(0x00);
                } else if (MyApp.getPlayMuiscState() == 2) {
                    handlerm.sendEmptyMessage(0x01);
                    if (frag_control_image0 != null) {
                        handlerm.sendEmptyMessage(0x03);
                    }
                }
                if (isFinishing()) {
                    if (timer_control != null && timerTask_control != null) {
                        timer_control.cancel();
                        timerTask_control.cancel();
                        timer_control = null;
                        timerTask_control = null;
                    }
                }
            }
        };
        // First run after 1000 ms, then every 1000 ms.
        timer_control.schedule(timerTask_control, 1000, 1000);
    }

    private void setAnimation(View view) {
        if (animation != null) {
            // One full turn every 6000 ms at constant speed with a linear interpolator. The repeat
            // count of Integer.MAX_VALUE keeps it turning, and fill-after holds the last angle.
            animation.setDuration(6000);
            animation.setRepeatCount(Integer.MAX_VALUE);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            animation.setFillAfter(true);
            view.setAnimation(animation);
        }
    }

    @Override
    public void Animationstop(View view) {
        // Clears the view's animation only when the rotation object exists.
        if (animation != null) {
            view.clearAnimation();
        }
    }

    /**
     * The first reply creates the tag adapter and replaces EmptyAdapter; later replies pass the
     * new list to the existing adapter. Both cases scroll back to the top.
     */
    private void MyGridView2(List<Tag> tags) {
        if (tag_adapter == null) {
            tag_adapter = new RadioTagsAdapter(this, tags);
            mXListView.setAdapter(tag_adapter);
        } else {
            tag_adapter.onDateChange(tags);
        }
        mXListView.setSelection(0);
    }

    /**
     * The first call builds the strip and selects cate.get(0), so an empty category list throws
     * here. Later calls only notify the existing adapter.
     */
    private void MyRView(List<Category> cate) {
        if (adapter2 == null) {
            adapter2 = new RViewAdapter(cate);
            RView.setAdapter(adapter2);
            Category mcate = cate.get(0);
            // An unattached TextView used only to hold the selected category as its tag.
            textView = new TextView(this);
            textView.setTag(mcate);
            if (mcate != null) {
                mXListView.setAutoRefreshing();
            }
        } else {
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_control_image2:
            case R.id.frag_control_image1:
                if(MyApp.getMainActivity() != null) {
                    MyApp.getMainActivity().goSubPage(ControlFragment.class, null);
                }
                break;
            case R.id.mytitle_home:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // For example, after strip item 2 is tapped, the tag is cate.get(2) and that category's id
        // is sent for tags.
        if (textView != null) {
            Category mcate = (Category) textView.getTag();
            if (mcate != null) {
                XiMaLaYaHelper.getTags(refesh2, error2, mcate.getId() + "", mHandler);
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Builds plain TextViews for the category strip. The item at Myposition gets the shape_line_1
     * underline and the others get shape_line_2.
     */
    class RViewAdapter extends RecyclerView.Adapter {
        List<Category> cate;

        public RViewAdapter(List<Category> cate) {
            this.cate = cate;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is one fifth of the screen width, so a 1080-pixel screen gives 216-pixel
            // items.
            int Screen_width = DensityUtil.getScreenWidthPixels(RadioBird_Activity.this);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Screen_width / 5, RadioGroup.LayoutParams.MATCH_PARENT);
            Drawable drawable = getResources().getDrawable(R.drawable.shape_line_2);
            TextView textView = new TextView(RadioBird_Activity.this);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            // This creation-time drawable is always replaced at bind time by the one chosen for
            // the item's selection state.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable);
            textView.setLayoutParams(params);
            return new MyViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder Myholder = (MyViewHolder) holder;
            final TextView TV = Myholder.getTextView();
            TV.setText(cate.get(position).getCategoryName());
            Drawable drawable;
            if (Myposition == position) {
                drawable = getResources().getDrawable(R.drawable.shape_line_1);
            } else {
                drawable = getResources().getDrawable(R.drawable.shape_line_2);
            }
            TV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            // The listener captures the position from bind time. It moves the highlight, makes
            // this item the selection holder, rebinds all items and starts a refresh.
            TV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Myposition = position;
                    TV.setTag(cate.get(position));
                    BLog.e("this", "Myposition:" + position);
                    textView = TV;
                    notifyDataSetChanged();
                    Category mcate = (Category) cate.get(position);
                    if (mcate != null) {
                        mXListView.setAutoRefreshing();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return cate.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public MyViewHolder(TextView itemView) {
                super(itemView);
                this.textView = itemView;
            }

            public TextView getTextView() {
                return textView;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RadioPlay_Activity.class);
        Category cate = (Category) textView.getTag();
        // The list position is shifted down by one before the tag lookup, so row 1 maps to tag 0.
        Tag tag = (Tag) tag_adapter.getItem(position - 1);
        // With no selected category the activity still starts, with no extras.
        if(cate != null) {
            intent.putExtra("CategoryId", cate.getId());
            intent.putExtra("tagName", tag.getTagName());
        }
        startActivity(intent);
    }
}
