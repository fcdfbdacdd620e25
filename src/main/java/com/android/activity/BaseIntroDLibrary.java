/*
 * Horizontal intro carousel that shows one image per page and leads to the subclass's main
 * activity. A snap helper keeps one page aligned at a time. A scroll listener swaps the Next
 * button for the Accept button once the last page is fully visible. Accept starts getMainClass()
 * and closes this activity, and tapping the policy text opens DialogPolicy.
 */
package com.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.android.adapter.ListImageIntroductionAdapter;
import com.android.dialog.DialogPolicy;
import com.vpn.vpnlib.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIntroDLibrary extends BaseActivityLibrary {
    private RecyclerView recyclerView;
    private TextView tvActionNext, tvActionAcceptNext;
    private LinearLayoutManager linearLayoutManager;
    private ListImageIntroductionAdapter adapter;
    private List<Drawable> listDrawable = new ArrayList<>();
    private boolean isFinish = false;

    public abstract Class getMainClass();

    /**
     * Only call this after onCreate, because adapter is created there and is null before it. The
     * list is copied into listDrawable, which the scroll listener uses to find the last page.
     */
    public void setListDrawable(List<Drawable> list) {
        listDrawable.clear();
        listDrawable.addAll(list);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.rvImageIntroduct);
        tvActionNext = findViewById(R.id.tvActionNext);
        tvActionAcceptNext = findViewById(R.id.tvActionAcceptNext);
        tvActionAcceptNext.setVisibility(View.INVISIBLE);
        TextView tvPolicy = findViewById(R.id.tvPolicy);
        SpannableString policyText = new SpannableString("By procceeding you agree with Privacy Policy");
        // Black covers characters 0 to 30, "By procceeding you agree with " including its trailing
        // space. The second span covers 30 to 44, the 14 characters of "Privacy Policy", which end
        // exactly at the string's length.
        policyText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF18F30")), 30, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPolicy.setText(policyText);

        // The adapter starts with null data and is given listDrawable just after it is attached.
        adapter = new ListImageIntroductionAdapter(R.layout.item_introduction_layout, null);
        recyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setData(listDrawable);
        tvActionNext.setVisibility(View.VISIBLE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With three images, position 2 meets 3 - 1 and shows Accept. With an empty list
                // the threshold is -1, which the -1 "no position" result also meets.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() >= listDrawable.size() - 1) {
                    isFinish = true;
                    tvActionNext.setVisibility(View.INVISIBLE);
                    tvActionAcceptNext.setVisibility(View.VISIBLE);
                } else {
                    // Scrolling back from the last page restores Next and hides Accept. The
                    // visibility checks avoid redundant updates on every scroll event.
                    if (tvActionAcceptNext.getVisibility() == View.VISIBLE) tvActionAcceptNext.setVisibility(View.INVISIBLE);
                    if (tvActionNext.getVisibility() == View.INVISIBLE) tvActionNext.setVisibility(View.VISIBLE);
                }
            }
        });
        // Advances one page from the first fully visible one. If no page is fully visible, -1 + 1
        // scrolls to page 0.
        tvActionNext.setOnClickListener(view -> recyclerView.smoothScrollToPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition() + 1));

        tvActionAcceptNext.setOnClickListener(view -> {
            tvActionNext.setVisibility(View.INVISIBLE);
            startActivity(new Intent(this, getMainClass()));
            // Finishing removes the intro from the back stack, so Back from the main activity does
            // not return here.
            finish();
        });

        tvPolicy.setOnClickListener(view -> new DialogPolicy().buildDialog(this).show());

    }

    /**
     * Leaving this empty without calling super keeps the Back key from closing the intro.
     */
    @Override
    public void onBackPressed() {

    }
}
