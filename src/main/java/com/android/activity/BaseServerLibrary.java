/*
 * Builds the server list once a subclass hands over the categories. onCreate shows a loading
 * state, and setCategories hides it, fills a ViewPager with one ListView page per category and
 * ties a TabLayout to it. Each page's rows come from that category's countries, and a tap goes to
 * selectCountry, which stores the country and closes the screen.
 */
package com.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.model.Category;
import com.android.model.Country;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;

import java.util.List;

/**
 * Server list: one tab per category over a pager of that category's countries. Tapping a country
 * saves it as current_country and returns RESULT_OK.
 */
public abstract class BaseServerLibrary extends BaseActivityLibrary {
    /**
     * The ad slot. The ad network is not part of this app, so nothing is loaded into it.
     */
    public abstract LinearLayout getLinearAds();

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract int getTabTextColor();

    public abstract int getTabIndicatorColor();

    /**
     * Layout inflated for every page; its root must be a ListView, as instantiateItem casts it.
     */
    public abstract int getViewPagerLayout();

    public abstract int getDrawableBack();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarBack(getDrawableBack());
        showLoading();
    }

    /**
     * Needs the content view already set, since it looks up viewPager and tabLayout by id. Each
     * call replaces the adapter and the tabs, and an empty list gives no pages and no tabs.
     */
    public void setCategories(List<Category> categories) {
        hideLoading();
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getName();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without attaching so that container.addView below does it. PagerAdapter
                // wants the page added to the container and a key returned; here the key is the
                // page itself, which isViewFromObject and destroyItem rely on.
                ListView page = (ListView) LayoutInflater.from(container.getContext())
                        .inflate(getViewPagerLayout(), container, false);
                List<Country> countries = categories.get(position).getList();
                page.setAdapter(new ArrayAdapter<Country>(container.getContext(),
                        android.R.layout.simple_list_item_1, countries) {
                    @NonNull
                    @Override
                    public View getView(int row, @Nullable View convertView, @NonNull ViewGroup parent) {
                        // The root of simple_list_item_1 is a TextView, so the cast holds. The
                        // text super sets from toString is then replaced with the country name.
                        TextView item = (TextView) super.getView(row, convertView, parent);
                        Country country = getItem(row);
                        item.setText(country.getCountryName());
                        // iconResource is transient, so it is null for countries read back from
                        // JSON; a null start drawable just leaves the row without an icon.
                        item.setCompoundDrawablesWithIntrinsicBounds(country.getIconResource(), null, null, null);
                        item.setCompoundDrawablePadding(24);
                        return item;
                    }
                });
                page.setOnItemClickListener((parent, view, row, id) -> selectCountry(countries.get(row)));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // setupWithViewPager creates the tabs from getPageTitle, so the icons can only be set
        // after it. Tab i exists for each category because the tab count follows getCount.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(Color.GRAY, getTabTextColor());
        tabLayout.setSelectedTabIndicatorColor(getTabIndicatorColor());
        for (int i = 0; i < categories.size(); i++) {
            tabLayout.getTabAt(i).setIcon(categories.get(i).getIcon());
        }
    }

    private void selectCountry(Country country) {
        // The country is stored as JSON without its icon, and ServerData.getCountry reads it back.
        // RESULT_OK tells the screen that started this one that a country was picked.
        Saver.write(this, "current_country", new Gson().toJson(country));
        setResult(RESULT_OK);
        finish();
    }
}
