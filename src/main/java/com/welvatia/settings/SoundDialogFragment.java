/*
 * Shows a title-less dialog in which three radio buttons each preview a different raw sound
 * through its own SoundPool, and a button saves the checked choice. The choice is stored under the
 * "alarmSound" key of the "deviceInfo" preferences as "alarm1", "alarm2" or "alarm3", and is read
 * back to pre-check a button when the view is built. Tapping a radio button posts a message to
 * mHandler that stops the other two previews, then starts its own sound if it is loaded and not
 * already playing. Each stop path stops the stream, loads the sample again into the same pool and
 * clears the matching plays flag; onPause does this for all three sounds and onDestroyView
 * releases the pools.
 */
package com.welvatia.settings;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvatia.R;
import com.welvatia.socketclient2.MyApp;

public class SoundDialogFragment extends DialogFragment {

	/**
	 * One pool per sound, so each preview can be stopped and reloaded without touching the others.
	 */
	private SoundPool soundPool;
	private SoundPool soundPool2;
	private SoundPool soundPool3;
	/**
	 * Sample IDs returned by load; each reload replaces them, so play always uses the latest one.
	 */
	private int soundID;
	private int soundID2;
	private int soundID3;
	/**
	 * Stream IDs returned by play, needed later by stop and pause; they only mean something while
	 * the matching plays flag is true.
	 */
	private int streamID;
	private int streamID2;
	private int streamID3;
	
	private Button btn_choose;

	View view;
	AudioManager audioManager;

	/**
	 * volume is the music stream's current level as a fraction of its maximum, e.g. 5 of 15 gives
	 * about 0.33, and is used for both channels.
	 */
	float actVolume, maxVolume, volume;

	SharedPreferences sp;
	RadioButton rd1, rd2, rd3;
	private RadioGroup radioGroup;

	/**
	 * Message codes for mHandler; each names the two sounds to stop, so Stop1_3 is sent when sound
	 * 2 is picked. Their values only need to be distinct.
	 */
	private final int Stop1_3 = 10, Stop1_2 = 20, Stop2_3 = 30;

	/**
	 * A plays flag marks a started stream and blocks a second play of that sound until a stop path
	 * clears it, even after a one-shot preview has ended by itself. A loaded flag is set by any
	 * completed load in its pool and is not cleared in this class.
	 */
	boolean plays = false, plays2 = false, plays3 = false, loaded = false,
			loaded2 = false, loaded3 = false;
	/**
	 * Per-sound play counts, logged and passed as the priority argument of each reload.
	 */
	int counter1 = 0, counter2 = 0, counter3 = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set, which
		// happens after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		view = inflater.inflate(R.layout.activity_sound, null);

		// Mode 0 is private mode; the choose button writes to these same preferences.
		sp = MyApp.getContext().getSharedPreferences(
				"deviceInfo", 0);

		radioGroup = (RadioGroup) view.findViewById(R.id.myRadioGroup);
		btn_choose = (Button) view.findViewById(R.id.btn_choose);
		
		rd1 = (RadioButton) view.findViewById(R.id.radio0);
		rd2 = (RadioButton) view.findViewById(R.id.radio1);
		rd3 = (RadioButton) view.findViewById(R.id.radio2);
		
		Typeface custom_font = Typeface.createFromAsset(MyApp.getContext().getAssets(),
		        "Roboto_Regular.ttf");
		
		btn_choose.setTypeface(custom_font);
		rd1.setTypeface(custom_font);
		rd2.setTypeface(custom_font);
		rd3.setTypeface(custom_font);

		// With an empty or unknown stored value no button is pre-checked, and nothing plays until
		// one is tapped.
		if (sp.getString("alarmSound", "").equals("alarm1")) {
			rd1.setChecked(true);
		}

		if (sp.getString("alarmSound", "").equals("alarm2")) {
			rd2.setChecked(true);
		}

		if (sp.getString("alarmSound", "").equals("alarm3")) {
			rd3.setChecked(true);
		}

		// The level is read only once, when the view is built; the pools below play on the same
		// music stream.
		audioManager = (AudioManager) MyApp.getContext().getSystemService(MyApp.getContext().AUDIO_SERVICE);
		actVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = (float) audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = actVolume / maxVolume;
		// Hardware buttons setting to adjust the media sound
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Load the sounds, allows 10 streams to play simultaneously
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// Runs when a load in this pool finishes; it checks neither which sample it was nor
		// whether the status reports success.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded = true;
			}
		});

		soundPool2 = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool2.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded2 = true;
			}
		});

		soundPool3 = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool3.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded3 = true;
			}
		});

		// Load sound1
		soundID = soundPool.load(MyApp.getContext(), R.raw.ring_10, 1);

		// Load sound2
		soundID2 = soundPool2.load(MyApp.getContext(), R.raw.ring_11, 1);

		// Load sound3
		soundID3 = soundPool3.load(MyApp.getContext(), R.raw.ring_12, 1);

		rd1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stop message is queued and handled after this click returns; it only touches
				// sounds 2 and 3, so starting sound 1 here does not clash with it.
				mHandler.sendEmptyMessage(Stop2_3);
				if (loaded && !plays) {
					// Same volume on both channels, priority 1, loop 0 plays the sound once, and
					// rate 1f is normal speed.
					streamID = soundPool.play(soundID, volume, volume, 1, 0, 1f);
						counter1++;
						Log.e("Test", "Played sound-1 " + counter1);
						plays = true;
				}
			}
		});

		rd2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(Stop1_3);
				if (loaded2 && !plays2) {
					streamID2 = soundPool2.play(soundID2, volume, volume, 1, 0, 1f);
						counter2++;
						Log.e("Test", "Played sound-2 " + counter2);
						plays2 = true;
				}
			}
		});
		
		rd3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(Stop1_2);
				if (loaded3 && !plays3) {
					streamID3 = soundPool3.play(soundID3, volume, volume, 1, 0, 1f);
					counter3++;
					Log.e("Test", "Played sound-3 " + counter3);
					plays3 = true;
				}
			}
		});

		btn_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any preview still running is stopped before the choice is saved.
				if (plays) {
					soundPool.stop(streamID);
					// Re-load sound1 into the SoundPool
					soundID = soundPool.load(MyApp.getContext(), R.raw.ring_10, counter1);
					plays = false;
				}
				if (plays2) {
					soundPool2.stop(streamID2);
					// Re-load sound2 into the SoundPool
					soundID2 = soundPool2.load(MyApp.getContext(), R.raw.ring_11, counter2);
					plays2 = false;
				}
				if (plays3) {
					soundPool3.stop(streamID3);
					// Re-load sound3 into the SoundPool
					soundID3 = soundPool3.load(MyApp.getContext(), R.raw.ring_12, counter3);
					plays3 = false;
				}
				
				//Store alarm sound in SharedPreference
				if (rd1.isChecked()) {
					sp.edit().putString("alarmSound", "alarm1").commit();
				}

				if (rd2.isChecked()) {
					sp.edit().putString("alarmSound", "alarm2").commit();
				}

				if (rd3.isChecked()) {
					sp.edit().putString("alarmSound", "alarm3").commit();
				}

				// Dismissing leads to onPause and onDestroyView, which find the plays flags
				// already cleared and release the pools.
				dismiss();
			}
		});

		return view;
	}

	// When leaving, stop any playing sound and re-load it.
	@Override
	public void onPause() {
		super.onPause();

		// Same stop-and-reload step as in the handler, applied to all three sounds, so leaving the
		// screen silences any preview.
		if (plays) {
			// Stop the sound
			soundPool.stop(streamID);
			// Re-load sound1 into the SoundPool
			soundID = soundPool.load(MyApp.getContext(), R.raw.ring_10, counter1);
			plays = false;
		}
		if (plays2) {
			// Stop the sound
			soundPool2.stop(streamID2);
			// Re-load sound2 into the SoundPool
			soundID2 = soundPool2.load(MyApp.getContext(), R.raw.ring_11, counter2);
			plays2 = false;
		}
		if (plays3) {
			// Stop the sound
			soundPool3.stop(streamID3);
			// Re-load sound3 into the SoundPool
			soundID3 = soundPool3.load(MyApp.getContext(), R.raw.ring_12, counter3);
			plays3 = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After release, the pools and their sample and stream IDs can no longer be used; a new
		// view builds new pools in onCreateView.
		soundPool.release();
		soundPool2.release();
		soundPool3.release();
	}

	/**
	 * Plays sound 1 once, with the same guards as the first radio button; the View parameter is
	 * not used.
	 */
	public void playSound(View view) {
		// Is the sound loaded already?
		if (loaded && !plays) {
			streamID = soundPool.play(soundID, volume, volume, 1, 0, 1f);
			counter1++;
			plays = true;
		}
	}

	public void playLoop(View view) {
		// Is the sound loaded already?
		if (loaded && !plays) {

			// Loop -1 repeats the sound until stopSound or pauseSound ends it.
			streamID = soundPool.play(soundID, volume, volume, 1, -1, 1f);
			counter1++;
			plays = true;
		}
	}

	/**
	 * Pauses rather than stops the stream, but still reloads and clears plays, so a later play
	 * starts a new stream instead of resuming this one.
	 */
	public void pauseSound() {
		if (plays) {
			soundPool.pause(streamID);
			// Re-load sound into the SoundPool
			soundID = soundPool.load(MyApp.getContext(), R.raw.ring_10, counter1);
			plays = false;
		}
	}

	public void stopSound() {
		if (plays) {
			soundPool.stop(streamID);
			// Re-load sound into the SoundPool
			soundID = soundPool.load(MyApp.getContext(), R.raw.ring_10, counter1);
			plays = false;
		}
	}

	/**
	 * Created with no looper argument, so it runs on the thread that builds the fragment;
	 * overriding dispatchMessage handles each message here directly.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// A code that matches no case does nothing.
			switch (msg.what) {

			case Stop1_3:
				if (plays) {
					// Stop the sound
					soundPool.stop(streamID);
					// Re-load sound1 into the SoundPool
					soundID = soundPool.load(MyApp.getContext(), R.raw.ring_10, counter1);
					plays = false;
				}
				if (plays3) {
					// Stop the sound
					soundPool3.stop(streamID3);
					// Re-load sound3 into the SoundPool
					soundID3 = soundPool3.load(MyApp.getContext(), R.raw.ring_12, counter3);
					plays3 = false;
				}
				break;

			case Stop1_2:
				if (plays) {
					// Stop the sound
					soundPool.stop(streamID);
					// Re-load sound1 into the SoundPool
					soundID = soundPool.load(MyApp.getContext(), R.raw.ring_10, counter1);
					plays = false;
				}
				if (plays2) {
					// Stop the sound
					soundPool2.stop(streamID2);
					// Re-load sound2 into the SoundPool
					soundID2 = soundPool2.load(MyApp.getContext(), R.raw.ring_11, counter2);
					plays2 = false;
				}
				break;

			case Stop2_3:
				if (plays2) {
					// Stop the sound
					soundPool2.stop(streamID2);
					// Re-load sound2 into the SoundPool
					soundID2 = soundPool2.load(MyApp.getContext(), R.raw.ring_11, counter2);
					plays2 = false;
				}
				if (plays3) {
					// Stop the sound
					soundPool3.stop(streamID3);
					// Re-load sound3 into the SoundPool
					soundID3 = soundPool3.load(MyApp.getContext(), R.raw.ring_12, counter3);
					plays3 = false;
				}
				break;
			}
		}
	};
}
