/*
 * Lists local audio files with play and add buttons and returns the chosen track's path and name
 * to the calling activity. The fragment owns one MediaPlayer that it shares with the adapter, and
 * it releases that player when its view is destroyed. The list loads from MusicLoadTask into
 * audioList. A pick reaches the fragment through MusicSelectListener as selectedPair, and
 * confirming or the title bar's left button hands that pair back as the result and then closes.
 */
package com.ss.android.media.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerAdapter;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.zenretor.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicChooserFragment extends BaseFragment {

    private CommonTitleBar titleBar;
    private ExtendRecyclerView listView;
    /**
     * Created in onViewCreated and released in onDestroyView; the adapter only uses it and never
     * releases it.
     */
    private MediaPlayer player;

    ArrayList<AlbumHelper.AudioInfo> audioList;
    MusicAdapter musicAdapter;
    TextView emptyText;
    String selectedPath = null;
    /**
     * The track path and name of the user's pick; stays null until MusicSelectListener fires.
     */
    Pair<String, String> selectedPair = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.music_chooes, container, false);
        titleBar = root.findViewById(R.id.title_bar);
        listView = root.findViewById(R.id.music_list);
        titleBar.setTitle(getString(R.string.local_music_text));
        titleBar.setLeftButtonDrawables(R.drawable.material_ic_clear_white, 0, 0, 0);
        emptyText = root.findViewById(R.id.empty_text);
        titleBar.setListener(new MusicTitleBarListener(this));
        titleBar.setRightTextVisibility(View.GONE);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments: getArguments() is called without a null check here.
        selectedPath = getArguments().getString("selectedAudioPath");
        audioList  = new ArrayList<>();
        player = new MediaPlayer();
        // The adapter gets the same list object that loading fills, so later changes to audioList
        // are what the adapter shows.
        musicAdapter = new MusicAdapter(audioList, getContext(), player, new MusicSelectListener(this));
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(musicAdapter);
        loadAudioFiles();
    }

    public void onConfirmClicked() {
        // Without a pick, the activity closes with no result set.
        if (selectedPair != null) {
            deliverResult();
        }
        closeActivity();
    }

    /**
     * Sends the result only while a pick exists and the fragment is still attached to an activity.
     */
    final void deliverResult() {
        if (selectedPair != null) {
            Intent data = new Intent();
            data.putExtra("music_path", selectedPair.first);
            data.putExtra("music_name", selectedPair.second);
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, data);
            }
        }
    }

    final void closeActivity() {
        // Skips the finish call when detached or already finishing, so the activity is never
        // finished twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            finishActivity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release follows the view's lifetime, so a view recreated later gets a new player from
        // onViewCreated.
        if (player != null) {
            player.release();
        }
    }

    private void loadAudioFiles() {
        AsyncTaskUtils.executeAsyncTask(new MusicLoadTask(this), new Integer[0]);
    }

    interface OnMusicSelectListener {
        void onMusicSelected(String audioPath, String audioName);
    }

    /**
     * Binds one row per audio file and drives the shared MediaPlayer for previews. It tracks the
     * playing row by index, plus that row's play button, so the button can be cleared when a new
     * track starts.
     */
    static class MusicAdapter extends ExtendRecyclerAdapter<RecyclerView.ViewHolder> {

        List<AlbumHelper.AudioInfo> audioList;
        Context context;
        MediaPlayer player;
        OnMusicSelectListener listener;
        /**
         * The play button of the row bound most recently at playingIndex; it stays null until such
         * a row is bound.
         */
        ImageView playButton;
        /**
         * Row index of the track now playing, or -1 for none.
         */
        int playingIndex = -1;
        int pausedIndex = -1;

        MusicAdapter(List<AlbumHelper.AudioInfo> audioList, Context context, MediaPlayer player, OnMusicSelectListener listener) {
            this.audioList = audioList;
            this.context = context;
            this.listener = listener;
            this.player = player;
            // Sets the shared player's prepared listener to one tied to this adapter.
            this.player.setOnPreparedListener(new MusicPreparedListener(this));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_material_music_chooser, parent, false);
            final MusicViewHolder viewHolder = new MusicViewHolder(root);
            // The row's add button gets a listener tied to this holder.
            viewHolder.addButton.setOnClickListener(new MusicRowClickListener(this, viewHolder));
            // The item click listener is set again for every holder created; each call replaces
            // the one before.
            setOnItemClickListener(new MusicItemClickListener(this));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            MusicViewHolder musicHolder = (MusicViewHolder) holder;
            // Rows out of range or bound without a context are left as they are.
            if (context == null || audioList == null || position >= audioList.size() || position <= -1) {
                return;
            }
            AlbumHelper.AudioInfo audioInfo = audioList.get(position);
            if (audioInfo != null) {
                musicHolder.titleText.setText(audioInfo.getTitle());
                musicHolder.timeText.setText(String.valueOf(AlbumHelper.formatDuration(audioInfo.getDuration())));
                musicHolder.artistText.setText(audioInfo.getArtist());
                boolean selected = audioInfo.isSelected;
                // The play button shows selected only for the row at playingIndex; recycled rows
                // lose a stale highlight because this is set on every bind.
                musicHolder.playButton.setSelected(position == playingIndex);
                if (position == playingIndex) {
                    // Remembers this button so playAudio can clear it when switching tracks.
                    playButton = musicHolder.playButton;
                }
                musicHolder.addButton.setSelected(selected);
                musicHolder.addButton.setText(selected ? R.string.cancel_music_text : R.string.add_music_text);
                // A picked row reads as cancel in dimmer white, and an unpicked row reads as add
                // in full white.
                musicHolder.addButton.setTextColor(context.getResources().getColor(selected ? R.color.material_white_70 : R.color.white));
            }
        }

        @Override
        public int getItemCount() {
            return audioList.size();
        }

        /**
         * Switches the shared player to a new file and prepares it synchronously, on the calling
         * thread.
         */
        void playAudio(String audioPath) {
            if (player != null) {
                try {
                    // The old track is stopped, and its button cleared, only when the row's button
                    // is known; either way reset returns the player to idle so a new data source
                    // can be set.
                    if (player.isPlaying() && playButton != null) {
                        player.stop();
                        playButton.setSelected(false);
                    }
                    player.reset();
                    player.setDataSource(audioPath);
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        static class MusicViewHolder extends RecyclerView.ViewHolder {

            ImageView playButton;
            TextView titleText;
            TextView timeText;
            TextView addButton;
            TextView artistText;

            public MusicViewHolder(View itemView) {
                super(itemView);
                playButton = itemView.findViewById(R.id.play_btn);
                titleText = itemView.findViewById(R.id.title_text);
                timeText = itemView.findViewById(R.id.time_text);
                addButton = itemView.findViewById(R.id.add_music_btn);
                artistText = itemView.findViewById(R.id.artist_text);
            }
        }
    }
}
