/*
 * Builds a two-page ViewPager with two tab labels. The pager adapter creates the image page at
 * position 0 and the video page at position 1. Each tab label gets a click listener constructed
 * with this fragment, which exposes the pager and both labels as public fields.
 */
package videoui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

/**
 * The "Saved" page of SavedStatusActivity: two tabs over an inner pager, page 0 the saved images
 * (SavedStatusFragment), page 1 the saved videos (SavedVideosFragment); ListTabClickListener and
 * GridTabClickListener switch between them.
 */
public class MediaTabsFragment extends Fragment {
    public TextView firstTabText;
    public TextView secondTabText;
    public ViewPager viewPager;

    public MediaTabsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_tabs, container, false);
        firstTabText = view.findViewById(R.id.tvFirstTab);
        secondTabText = view.findViewById(R.id.tvSecondTab);
        viewPager = view.findViewById(R.id.viewPagerTabs);
        // The child fragment manager ties the pages to this fragment's lifecycle. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, so
        // SavedVideosFragment reloads in onResume when its page becomes current.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem is called only when the adapter has no fragment for that position yet,
                // so it must return a new instance each time.
                return position == 0 ? new SavedStatusFragment() : new SavedVideosFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        firstTabText.setOnClickListener(new ListTabClickListener(this));
        secondTabText.setOnClickListener(new GridTabClickListener(this));
        return view;
    }
}
