/*
 * Supplies one HiFiMusicFragment page per music menu, with the menu name as the tab title. The
 * fragment for a page is kept on its menu bean through setmFragment, so the bean list owns the
 * page instances.
 */
package com.obnelor.controller.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obnelor.controller.entity.MusicMenu;
import com.obnelor.controller.fragment.music.music.HiFiMusicFragment;

import java.util.List;

public class HiFiPagerAdapter extends FragmentPagerAdapter {
    private List<MusicMenu.MenusBean> listBean;

    public HiFiPagerAdapter(FragmentManager fm, List<MusicMenu.MenusBean> listBean) {
        super(fm);
        this.listBean = listBean;

    }

    @Override
    public Fragment getItem(int position) {
        // 每个菜单的 Fragment 只创建一次，之后复用
        Fragment fragment = listBean.get(position).getmFragment();

        if (fragment == null) {
            fragment = new HiFiMusicFragment();
            Bundle b = new Bundle();
            // The fragment receives the menu's slider content under the key bean and its menu id,
            // as a string, under the key id.
            b.putSerializable("bean", listBean.get(position).getSliderContent());
            b.putString("id", listBean.get(position).getMenuid() + "");
            fragment.setArguments(b);
            listBean.get(position).setmFragment(fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return listBean.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For any position from 0 to size - 1, the modulo leaves the position unchanged.
        return listBean.get(position % listBean.size()).getMenuname();
    }
}
