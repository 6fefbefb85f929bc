/*
 * Binds a TuneIn section made of a header bar and a nested list. The header bar shows the title
 * and, unless more is hidden, an arrow and often a more link, both opening the section's index
 * page. Locked layouts add a lock icon that opens the web page. The nested RecyclerView scrolls
 * horizontally for Gallery layouts and vertically otherwise. It gets a fresh TuneInAdapter holding
 * just this section on every bind.
 */
package obnorio;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tuneinres.DrawableIds;
import tuneinres.ViewIds;

import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstuneinui.page.FragTuneInIndex;
import com.zentalia.lpmstuneinui.page.FragTuneInWeb;
import com.zentalia.utils.UiUtils;

import app.adapter.TuneInAdapter;
import app.ui.nav.FragmentNavigator;
import app.viewfactory.FragmentViewFactory;
import androidx.core.content.ContextCompat;
import ui.playlist.PlayMusicViewHolder;
import core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TuneInRevealHolder extends PlayMusicViewHolder {

    private Fragment fragment;
    private RelativeLayout container;
    private TextView titleText;
    private TextView moreText;
    private ImageView lockIcon;
    private RecyclerView recyclerView;

    public TuneInRevealHolder(Fragment fragment, View itemView) {
        super(itemView);
        Log.i("RevealViewHolder","create");
        this.fragment = fragment;
        container = itemView.findViewById(ViewIds.tunein_reveal_header);
        titleText = itemView.findViewById(ViewIds.tunein_reveal_title);
        moreText = itemView.findViewById(ViewIds.tunein_reveal_more);
        lockIcon = itemView.findViewById(ViewIds.locked);
        recyclerView = itemView.findViewById(ViewIds.repeater);
    }

    @Override
    public void bind(LPPlayMusicList data, int position) {
        if (data == null) {
            return;
        }
        // The list must carry a TuneInHeader; its title is read without a null check.
        final TuneInHeader header = (TuneInHeader) data.getHeader();
        titleText.setText(header.getHeadTitle());
        // hideMore removes the more link, the arrow and the header bar's click handler together.
        if (header.isHideMore()) {
            moreText.setVisibility(View.GONE);
            titleText.setCompoundDrawables(null, null, null, null);
            container.setOnClickListener(null);
        } else {
            // Gallery layouts and headers with hideFooterMore hide only the text link; the arrow
            // and the header tap still lead to the index page.
            if ("Gallery".equalsIgnoreCase(header.getLayout()) || header.isHideFooterMore()) {
                moreText.setVisibility(View.GONE);
            }else{
                moreText.setVisibility(View.VISIBLE);
                moreText.setText(header.getContainerNavigationTitle());
                // The text link and the header bar open the same index page, titled and keyed by
                // the header's title and navigation url.
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragTuneInIndex fragTuneInIndex = new FragTuneInIndex();
                        fragTuneInIndex.setTitleAndKey(header.getHeadTitle(), header.getContainerNavigationUrl());
                        FragmentNavigator.replaceFragment(fragment, fragTuneInIndex, true);
                    }
                });
            }
            titleText.setCompoundDrawables(null, null, UiUtils.tintDrawable(ContextCompat.getDrawable(AppContext.context, DrawableIds.tunein_next)), null);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragTuneInIndex fragTuneInIndex = new FragTuneInIndex();
                    fragTuneInIndex.setTitleAndKey(header.getHeadTitle(), header.getContainerNavigationUrl());
                    FragmentNavigator.replaceFragment(fragment, fragTuneInIndex, true);
                }
            });
        }
        // 1 and 0 are the VERTICAL and HORIZONTAL orientation values of LinearLayoutManager.
        int orientation = 1;
        // Hidden first so a recycled holder shows the lock only for Locked layouts; because of the
        // else, a Gallery layout never shows it.
        lockIcon.setVisibility(View.GONE);
        if ("Gallery".equalsIgnoreCase(header.getLayout())) {
            orientation = 0;
        }else{
            if ("Locked".equalsIgnoreCase(header.getLayout())) {
                lockIcon.setVisibility(View.VISIBLE);
                lockIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragTuneInWeb fragTuneInWeb = new FragTuneInWeb();
                        FragmentNavigator.replaceFragment(fragment, fragTuneInWeb, true);
                    }
                });
            }
        }
        // The bar is hidden only when there is no lock, more is hidden and the title text is
        // empty.
        if(lockIcon.getVisibility()==View.VISIBLE || !header.isHideMore() || !TextUtils.isEmpty(titleText.getText())){
            container.setVisibility(View.VISIBLE);
        }else{
            container.setVisibility(View.GONE);
        }
        // A new adapter and layout manager are built on every bind, and this section is wrapped in
        // a one-element list as the adapter's data.
        TuneInAdapter adapter = new TuneInAdapter(new FragmentViewFactory(fragment));
        LinearLayoutManager layoutManager = new LinearLayoutManager(TuneInManager.getInstance().getContext());
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        List<LPPlayMusicList> list = new ArrayList<>();
        list.add(data);
        adapter.setData(list, false);
        recyclerView.setAdapter(adapter);
    }
}
