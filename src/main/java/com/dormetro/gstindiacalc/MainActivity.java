/*
 * Hosts a ViewPager filled by TabPagerAdapter under action-bar tabs, one tab per entry in
 * gtabs_array. Tabs and pages are kept in step both ways: selecting a tab sets the pager item, and
 * swiping to a page selects its tab, with positions used directly as indexes. The options menu
 * opens an about screen, store pages and share choosers.
 */
package com.dormetro.gstindiacalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dormetro.gstindiacalc.pager.TabPagerAdapter;

public class MainActivity extends AppCompatActivity implements ActionBar.TabListener {
    private ActionBar actionBar;
    private ViewPager pager;
    private TabPagerAdapter adapter;
    private String[] tabTitles;

    // A selected tab moves the pager to its page
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with this theme.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);

        tabTitles = getResources().getStringArray(R.array.gtabs_array);

        pager = (ViewPager) findViewById(R.id.pager);

        actionBar = getSupportActionBar();

        // Uses the support fragment manager, so the pages are support fragments.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // Tabs appear only in this navigation mode, so it is set before any tab is added.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // One tab per title
        for (String title : tabTitles) {
            // The tab index equals the page index, so titles and pages must line up in the same
            // order.
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            // A selected page selects its tab
            @Override
            public void onPageSelected(int position) {
                // The resulting onTabSelected asks for the page already shown, so the two
                // listeners do not keep calling each other.
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;
        Intent shareIntent;
        // Every case starts its activity and then returns the superclass result.
        switch (item.getItemId()) {
            case R.id.aboutmenu:
                intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
                return super.onOptionsItemSelected(item);

            case R.id.ratemenu:
                intent = new Intent(Intent.ACTION_VIEW);
                // A market: URI is handled by the store app on the device and opens this app's own
                // listing. Without a store app nothing opens.
                intent.setData(Uri.parse("market://details?id=com.dormetro.gstindiacalc"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return super.onOptionsItemSelected(item);

            // Same text and subject as the shareappmenu case; both share a fixed text from
            // resources, not a calculation.
            case R.id.sharemenu:
                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.sharedetails_name));
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.setDataAndType(Uri.parse(""), "text/plain");
                intent = Intent.createChooser(shareIntent, getResources().getString(R.string.via_name));
                startActivity(intent);
                return super.onOptionsItemSelected(item);

            // Opens a store search by publisher; like the rate entry, nothing happens if no app
            // can handle market: links.
            case R.id.sparklemenu:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:\"Example Apps\""));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return super.onOptionsItemSelected(item);

            case R.id.shareappmenu:
                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.sharedetails_name));
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.setDataAndType(Uri.parse(""), "text/plain");
                intent = Intent.createChooser(shareIntent, getResources().getString(R.string.via_name));
                startActivity(intent);
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
