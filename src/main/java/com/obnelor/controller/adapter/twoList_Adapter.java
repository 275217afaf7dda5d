/*
 * Shows one list row per inner list, each drawn as a horizontal RadioGroup of option buttons, and
 * turns the checked options into a query for the hosting MoviesActivity. Row 0 picks a numeric
 * sort order, and each later row owns one "&"-terminated segment of a pattern string. Both values
 * live in static fields, so every instance shares them, and isSelected reads them back whenever
 * rows are redrawn. Construction and onDateChange reset the selection to the first option of every
 * row through setOpenoOne and then call start, which resets page and asks the activity for
 * results. Each click rewrites the selection and calls start again.
 */
package com.obnelor.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MoviesBean;
import com.obnelor.controller.fragment.movie.MoviesActivity;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class twoList_Adapter extends BaseAdapter {


    Context context;
    int width;
    float size;
    RadioButton button;
    List<List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>> lists;
    ImageLoader imageLoader;
    int pad;
    int pad_2;
    BaseFragment fragment;
    /**
     * Holds one segment for each row from row 1 onward, each followed by "&"; for example, rows
     * whose first patterns are "a" and "b" give "a&b&".
     */
    public static String patterns = "";
    /**
     * Show order of the option chosen in row 0, with 101, 102 and 103 mapped to 1, 2 and 3 and any
     * other value kept as it is.
     */
    public static int sortby = 0;
    /**
     * Reset to 0 by start whenever the filter changes.
     */
    public static int page = 0;


    public twoList_Adapter(BaseFragment fragment, Activity context, List<List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>> lists) {
        this.fragment = fragment;
        this.lists = lists;
        this.context = context;
        pad = DensityUtil.dip2px( 7 );
        pad_2 = DensityUtil.dip2px(  9 );
        imageLoader = ImageLoader.getInstance();
        // Screen width in pixels, split into fifths to size each button.
        width = DensityUtil.getScreenWidthPixels( context );
        size = DensityUtil.dip2px( 12 );
        // setOpenoOne must run before start so the first request carries the default selection; it
        // reads get(0) of every inner list, so no inner list may be empty.
        setOpenoOne();
        start();

    }

    /**
     * Replaces the rows, drops any earlier selection back to the defaults and requests results
     * again.
     */
    public void onDateChange(List<List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean>> list) {
        this.lists = list;
        notifyDataSetChanged();
        setOpenoOne();
        start();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get( position );
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from( context ).inflate( R.layout.item_twolist, null );
            holder.group = (RadioGroup) convertView.findViewById( R.id.item_twolist_rgroup );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean> diquBeans = lists.get( position );

        // Buttons are rebuilt on every call, recycled views included, so the checked state always
        // comes from the static fields and never from an old view.
        addView( diquBeans, holder.group, position );
        return convertView;
    }


    private void addView(List<MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean> diquBeans, RadioGroup group, final int position) {

        // Clearing first keeps a recycled row from keeping the buttons of the row it showed
        // before.
        group.removeAllViews();

        for (int i = 0; i < diquBeans.size(); i++) {
            // The button field is overwritten on each pass; the listener reads its option from the
            // clicked view's tag, so each button still acts on its own option.
            button = new RadioButton( context );
            button.setPadding( 10, pad, 10, pad );
            button.setText( diquBeans.get( i ).getChi_name() );
            button.setTextSize( 14 );
            button.setTextColor( context.getResources().getColor( R.color.white ) );
            // The tag carries the bean so onClick can read its pattern and show order.
            button.setTag( diquBeans.get( i ) );
            // Hides the radio circle; the background selector shows the checked state instead.
            button.setButtonDrawable( android.R.color.transparent );
            button.setBackgroundResource( R.drawable.selector_video_1 );
            button.setGravity( Gravity.CENTER );
            // Each button takes a fifth of the screen; for example, a 1080 px screen gives 216 px
            // per button.
            group.addView( button, width / 5, ViewGroup.LayoutParams.WRAP_CONTENT );
            if (isSelected( diquBeans.get( i ), position )) {
                // The id is read only after addView, since the group gives an id to a child added
                // without one. The button matching the current sortby or patterns is checked.
                group.check( button.getId() );
            }


            button.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean tag =
                            (MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean) v.getTag();
                    String pattern = tag.getPattern();
                    BLog.e( "this", "  position:" + position + "  patterns:" + patterns );
                    // Row 0 picks the sort order; the other rows replace their segment of the "&"-joined patterns
                    if (position == 0) {
                        sortby = tag.getShow_order();
                        // Same 101 to 103 mapping that setOpenoOne and isSelected apply, so a
                        // clicked option and its checked state agree.
                        if (sortby == 101) {
                            sortby = 1;
                        }
                        if (sortby == 102) {
                            sortby = 2;
                        }
                        if (sortby == 103) {
                            sortby = 3;
                        }
                    } else {
                        if (position == 1) {
                            // Row 1 owns the first segment, so only a suffix is kept: everything
                            // from the "&" found after the index DensityUtil.getCharacterPosition
                            // returns for this row.
                            String stop = patterns.substring( patterns.indexOf( "&", DensityUtil.getCharacterPosition( patterns, position ) ) );
                            patterns = pattern + stop;

                        } else {
                            if (position == lists.size() - 1) {
                                // The last row keeps the prefix up to and including the "&" that
                                // ends the previous row's segment, then adds its pattern and a
                                // closing "&", which start strips again.
                                String start = patterns.substring( 0, patterns.indexOf( "&", DensityUtil.getCharacterPosition( patterns, position - 1 ) ) + 1 );
                                patterns = start + pattern + "&";
                            } else {
                                // Middle rows splice the new pattern between the prefix ending at
                                // the previous row's "&" and the suffix starting at this row's
                                // "&".
                                String start = patterns.substring( 0, patterns.indexOf( "&", DensityUtil.getCharacterPosition( patterns, position - 1 ) ) + 1 );
                                String stop = patterns.substring( patterns.indexOf( "&", DensityUtil.getCharacterPosition( patterns, position ) ) );
                                patterns = start + pattern + stop;
                                BLog.e( "this", "  start:" + start + "　　stop：" + stop + "  patterns:" + patterns );
                            }
                        }

                    }
                    start();
                }
            } );

        }
    }


    /**
     * Row 0 compares the bean's mapped show order with sortby. Other rows compare its pattern with
     * segment position - 1 of patterns. Splitting with limit -1 keeps empty segments, so "a&b&"
     * gives ["a", "b", ""] and row 2 is checked against "b".
     */
    private boolean isSelected(MoviesBean.DataBean.ChannelFiltersBean.MultiFilterBean.FilterMapBean.diquBean bean, int position) {
        if (position == 0) {
            int order = bean.getShow_order();
            if (order == 101 || order == 102 || order == 103) {
                order = order - 100;
            }
            return order == sortby;
        }
        String[] parts = patterns.split( "&", -1 );
        // The length test keeps a row with no matching segment from indexing past the array.
        return position - 1 < parts.length && parts[position - 1].equals( bean.getPattern() );
    }

    /**
     * Picks the first option of every row as the default, building patterns from rows 1 onward.
     */
    private void setOpenoOne() {
        patterns = "";
        for (int i = 0; i < lists.size(); i++) {
            if (i == 0) {
                sortby = lists.get( i ).get( 0 ).getShow_order();
                if (sortby == 101) {
                    sortby = 1;
                }
                if (sortby == 102) {
                    sortby = 2;
                }
                if (sortby == 103) {
                    sortby = 3;
                }
            } else {
                patterns = patterns + lists.get( i ).get( 0 ).getPattern() + "&";
            }
        }
    }

    /**
     * The fragment passed to the constructor must be a MoviesActivity, or this cast fails. The
     * trailing "&" is dropped before the call, so "a&b&" is sent as "a&b". An empty patterns is
     * sent as "" because substring(0, -1) would throw.
     */
    private void start() {
        page = 0;
        MoviesActivity activity = (MoviesActivity) fragment;
        activity.getThreeList( sortby + "", patterns.isEmpty() ? "" : patterns.substring( 0, patterns.length() - 1 ));
    }


    /**
     * Caches the row's RadioGroup so recycled views skip findViewById.
     */
    class ViewHolder {
        RadioGroup group;
    }
}
