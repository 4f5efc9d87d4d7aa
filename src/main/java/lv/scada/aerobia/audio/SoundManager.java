/*
 * Turns times, numbers and distances into lists of raw audio resource ids in Russian or English,
 * then plays them at once or passes them to a queue. Playback runs through playWithFocus, which
 * may request audio focus and wrap the callback to release it, and through playCollection, which
 * starts a PlaybackCompletionListener chain over the ids. activePlayers is shared with that chain
 * so stopByTag can stop every player carrying a tag.
 */
package lv.scada.aerobia.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lv.scada.aerobia.R;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.support.Language;

/**
 * Manages player objects and handles audio focus
 */
public class SoundManager {

	final Context context;
	/**
	 * startPlayer adds entries and onCompletion removes them; the concurrent map lets stopByTag
	 * iterate while sequences change it, without ConcurrentModificationException.
	 */
	final Map<MediaPlayer, PlaybackState> activePlayers =
		new ConcurrentHashMap<MediaPlayer, PlaybackState>();
	private final AudioManager audioManager;
	final AudioFocusManager audioFocus;
	/**
	 * The PlayDelegate given to the queue forwards play calls to playWithFocus on this manager.
	 */
	private final SoundQueue queue = new SoundQueue(new PlayDelegate(this), 2 * 2);

	public SoundManager(final Context context) {
		this.context = context;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.audioFocus = AudioFocusManager.create(audioManager);
	}

	/**
	 * Range is 0 to 199 and is used for hours: zero hours is allowed, while 200 or more plays
	 * nothing.
	 */
	private static boolean isValidCount(final int count) {
		return 0 <= count && count <= 199;
	}

	/**
	 * Range is 1 to 199, which addNumberWords can compose from its 1–19, round-ten and 100 clips.
	 */
	private static boolean isPositiveCount(final int count) {
		return 1 <= count && count <= 199;
	}

	private static int beepResId() {
		return R.raw.beep;
	}

	/**
	 * Picks the word form that follows a number. Russian: 1 takes the singular, 2–4 the paucal
	 * form, 0 and 5–19 the plural; 11–19 match before any digit rule, so 12 is plural. Larger
	 * counts recurse on the last digit, so 21 gives singular, 34 paucal and 57 plural. English
	 * uses the singular only for exactly 1.
	 */
	private static int pluralResId(final Language language, final int count,
	                               final int ruSingular, final int ruPaucal, final int ruPlural,
	                               final int enSingular, final int enPlural) {
		final boolean ru = Language.RU == language;
		if (ru) {
			switch (count) {
				case 1:
					return ruSingular;
				case 2:
				case 3:
				case 4:
					return ruPaucal;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 0:
					return ruPlural;
				default:
					return pluralResId(language, count % 10, ruSingular, ruPaucal, ruPlural,
					                   enSingular, enPlural);
			}
		}
		else { // English
			return 1 == count ? enSingular : enPlural;
		}
	}

	private static int secondResId(final Language language, final int count) {
		return pluralResId(language, count,
		                   R.raw.rusecond, R.raw.ruseconda, R.raw.ruseconds,
		                   R.raw.ensecond, R.raw.enseconds);
	}

	private static int minuteResId(final Language language, final int count) {
		return pluralResId(language, count,
		                   R.raw.ruminute, R.raw.ruminutea, R.raw.ruminutes,
		                   R.raw.enminute, R.raw.enminutes);
	}

	private static int hourResId(final Language language, final int count) {
		return pluralResId(language, count,
		                   R.raw.ruhour, R.raw.ruhoura, R.raw.ruhours,
		                   R.raw.enhour, R.raw.enhours);
	}

	private static int distanceResId(final Language language, final int count) {
		return pluralResId(language, count,
		                   R.raw.rukm, R.raw.rukma, R.raw.rukms,
		                   R.raw.enkm, R.raw.enkms);
	}

	private static int beepLongResId() {
		return R.raw.beeplong;
	}

	/**
	 * Any value other than RU, null included, picks the English clip, here and in the other
	 * language helpers.
	 */
	private static int lapTimeResId(final Language language) {
		return Language.RU == language ? R.raw.rulaptime : R.raw.enlaptime;
	}

	private static int totalTimeResId(final Language language) {
		return Language.RU == language ? R.raw.rutotaltime : R.raw.entotaltime;
	}


	private static int resumeResId(final Language language) {
		return Language.RU == language ? R.raw.ruresume : R.raw.enresume;
	}

	private static int pauseResId(final Language language) {
		return Language.RU == language ? R.raw.rupause : R.raw.enpause;
	}

	/**
	 * Stops a player by seeking to its duration, the end of the clip. IllegalStateException, which
	 * MediaPlayer throws when the call is not allowed in its current state, is logged and
	 * swallowed so callers carry on.
	 */
	void stopPlayer(final MediaPlayer mediaPlayer) {
		try {
			mediaPlayer.seekTo(mediaPlayer.getDuration());
		}
		catch (final IllegalStateException e) {
			AerobiaLog.error("SoundManager", e, "Stop");
		}
	}

	public AudioFocusManager getAudioFocus() {
		return audioFocus;
	}

	/**
	 * Seeks every active player with this tag to its end and marks its state completed; when
	 * onCompletion later runs for it, it reports interrupted and skips the remaining clips, and
	 * startPlayer checks the same mark right after start. tag must be non-null, since equals is
	 * called on it.
	 */
	public void stopByTag(final String tag) {
		for (final Map.Entry<MediaPlayer, PlaybackState> entry : activePlayers.entrySet()) {
			if (tag.equals(entry.getValue().getTag())) {
				stopPlayer(entry.getKey());
				entry.getValue().markCompleted();
			}
		}
	}

	/**
	 * Creates and starts a player for the first id, then passes the partly used iterator on to a
	 * PlaybackCompletionListener. An empty collection starts nothing and never calls the callback;
	 * if the first player cannot be created, the callback gets false at once.
	 */
	private void playCollection(final Collection<Integer> resourceIds, final String tag,
	                            final float volume, final CancelToken cancelToken,
	                            final CompletionCallback callback) {
		final Iterator iterator = resourceIds.iterator();
		if (iterator.hasNext()) {
			final MediaPlayer mediaPlayer = MediaPlayer.create(context,
			                                                   ((Integer) iterator.next()).intValue());
			if (null != mediaPlayer) {
				final PlaybackCompletionListener completionListener = new PlaybackCompletionListener(this,
				                                                                                     cancelToken, iterator, tag, callback, volume);
				completionListener.startPlayer(mediaPlayer);
			}
			else {
				AerobiaLog.error("SoundManager", "Unable to create MediaPlayer instance: " + tag);
				if (null != callback) {
					callback.onFinished(false);
				}
			}
		}
	}

	/**
	 * With requestFocus set and focus granted, the callback is wrapped in a FocusReleaseListener
	 * so focus is abandoned when the sequence ends. A denied request is only logged, and the clips
	 * still play with the caller's own callback.
	 */
	void playWithFocus(final Collection<Integer> resourceIds, final String tag,
	                   final float volume, final boolean requestFocus, final CancelToken cancelToken,
	                   final CompletionCallback callback) {
		if (requestFocus) {
			final FocusRequest focusRequest = audioFocus.requestFocus();
			if (focusRequest.isGranted()) {
				playCollection(resourceIds, tag, volume, cancelToken,
				               new FocusReleaseListener(this, focusRequest, callback));
			}
			else {
				AerobiaLog.warn("SoundManager", "Audio focus request is not granted");
				playCollection(resourceIds, tag, volume, cancelToken, callback);
			}
		}
		else {
			playCollection(resourceIds, tag, volume, cancelToken, callback);
		}
	}

	/**
	 * requestFocus is stored in the PlayRequest's interruptible slot.
	 */
	private void enqueueCollection(final Collection<Integer> resourceIds, final String tag,
	                               final float volume, final boolean requestFocus, final CancelToken cancelToken,
	                               final CompletionCallback callback) {
		queue.enqueue(new PlayRequest(resourceIds, tag, volume,
		                              requestFocus, cancelToken, callback));
	}

	/**
	 * Every public play method ends here: enqueue defers to the queue, otherwise playback starts
	 * now.
	 */
	private void playOrEnqueue(final Collection<Integer> resourceIds, final String tag,
	                           final float volume,
	                           final boolean requestFocus, final boolean enqueue,
	                           final CancelToken cancelToken, final CompletionCallback callback) {
		if (enqueue) {
			enqueueCollection(resourceIds, tag, volume, requestFocus, cancelToken, callback);
		}
		else {
			playWithFocus(resourceIds, tag, volume, requestFocus, cancelToken, callback);
		}
	}

	/**
	 * Appends the clips that speak value. 1–19, the round tens and 100 each map to one clip; other
	 * values split into hundreds and rest, then tens and units, so 145 gives 100, 40, 5. feminine
	 * selects the Russian feminine one and two, used for minutes and seconds; English ignores it.
	 * 0 and negative values add nothing.
	 */
	private static void addNumberWords(final Language language, final boolean feminine,
	                                   final List<Integer> list, final int value) {
		final boolean ru = Language.RU == language;
		switch (value) {
			case 1:
				list.add(Integer.valueOf(ru ? feminine ? R.raw.ru1a : R.raw.ru1 : R.raw.en1));
				break;
			case 2:
				list.add(Integer.valueOf(ru ? feminine ? R.raw.ru2e : R.raw.ru2 : R.raw.en2));
				break;
			case 3:
				list.add(Integer.valueOf(ru ? R.raw.ru3 : R.raw.en3));
				break;
			case 4:
				list.add(Integer.valueOf(ru ? R.raw.ru4 : R.raw.en4));
				break;
			case 5:
				list.add(Integer.valueOf(ru ? R.raw.ru5 : R.raw.en5));
				break;
			case 6:
				list.add(Integer.valueOf(ru ? R.raw.ru6 : R.raw.en6));
				break;
			case 7:
				list.add(Integer.valueOf(ru ? R.raw.ru7 : R.raw.en7));
				break;
			case 8:
				list.add(Integer.valueOf(ru ? R.raw.ru8 : R.raw.en8));
				break;
			case 9:
				list.add(Integer.valueOf(ru ? R.raw.ru9 : R.raw.en9));
				break;
			case 10:
				list.add(Integer.valueOf(ru ? R.raw.ru10 : R.raw.en10));
				break;
			case 11:
				list.add(Integer.valueOf(ru ? R.raw.ru11 : R.raw.en11));
				break;
			case 12:
				list.add(Integer.valueOf(ru ? R.raw.ru12 : R.raw.en12));
				break;
			case 13:
				list.add(Integer.valueOf(ru ? R.raw.ru13 : R.raw.en13));
				break;
			case 14:
				list.add(Integer.valueOf(ru ? R.raw.ru14 : R.raw.en14));
				break;
			case 15:
				list.add(Integer.valueOf(ru ? R.raw.ru15 : R.raw.en15));
				break;
			case 16:
				list.add(Integer.valueOf(ru ? R.raw.ru16 : R.raw.en16));
				break;
			case 17:
				list.add(Integer.valueOf(ru ? R.raw.ru17 : R.raw.en17));
				break;
			case 18:
				list.add(Integer.valueOf(ru ? R.raw.ru18 : R.raw.en18));
				break;
			case 19:
				list.add(Integer.valueOf(ru ? R.raw.ru19 : R.raw.en19));
				break;
			case 20:
				list.add(Integer.valueOf(ru ? R.raw.ru20 : R.raw.en20));
				// value % 10 is 0 for every round ten, so this call adds no clip.
				addNumberWords(language, feminine, list, value % 10);
				break;
			case 30:
				list.add(Integer.valueOf(ru ? R.raw.ru30 : R.raw.en30));
				addNumberWords(language, feminine, list, value % 10);
				break;
			case 40:
				list.add(Integer.valueOf(ru ? R.raw.ru40 : R.raw.en40));
				addNumberWords(language, feminine, list, value % 10);
				break;
			case 50:
				list.add(Integer.valueOf(ru ? R.raw.ru50 : R.raw.en50));
				addNumberWords(language, feminine, list, value % 10);
				break;
			case 60:
				list.add(Integer.valueOf(ru ? R.raw.ru60 : R.raw.en60));
				addNumberWords(language, feminine, list, value % 10);
				break;
			case 70:
				list.add(Integer.valueOf(ru ? R.raw.ru70 : R.raw.en70));
				addNumberWords(language, feminine, list, value % 10);
				break;
			case 80:
				list.add(Integer.valueOf(ru ? R.raw.ru80 : R.raw.en80));
				addNumberWords(language, feminine, list, value % 10);
				break;
			case 90:
				list.add(Integer.valueOf(ru ? R.raw.ru90 : R.raw.en90));
				addNumberWords(language, feminine, list, value % 10);
				break;
			case 100:
				list.add(Integer.valueOf(ru ? R.raw.ru100 : R.raw.en100));
				addNumberWords(language, feminine, list, value % 100);
				break;
			default: {
				// For 101–199 hundreds is 1: the first call lands on case 100, and the second
				// speaks the remainder.
				final int hundreds = value / 100;
				if (hundreds > 0) {
					addNumberWords(language, feminine, list, hundreds * 100);
					addNumberWords(language, feminine, list, value % 100);
					break;
				}
				// Handles 21–99 that are not round tens, e.g. 47 gives 40 then 7.
				final int tens = value / 10;
				if (tens > 0) {
					addNumberWords(language, feminine, list, tens * 10);
					addNumberWords(language, feminine, list, value % 10);
					break;
				}
				// Only 0 and negatives get here; the check skips building the message when debug
				// logging is off.
				if (AerobiaLog.isDebugEnabled()) {
					AerobiaLog.debug("SoundManager", "Unknown: " + value);
				}
				break;
			}
		}
	}

	/**
	 * Appends each non-zero part as number words followed by its unit word in the form pluralResId
	 * picks; hours use masculine number forms. In English, 1:00:05 gives one, hour, five, seconds.
	 */
	private static void addTimePhrase(final Language language, final List<Integer> list,
	                                  final int hours, final int minutes, final int seconds) {
		if (0 != hours) {
			addNumberWords(language, false, list, hours);
			list.add(Integer.valueOf(hourResId(language, hours)));
		}
		if (0 != minutes) {
			addNumberWords(language, true, list, minutes);
			list.add(Integer.valueOf(minuteResId(language, minutes)));
		}
		// The "seconds" phrase is added if seconds is not zero
		//  or if nothing has been added to the list yet
		if (0 != seconds || list.isEmpty()) {
			// addNumberWords adds nothing for 0, so 0:00:00 in playTime speaks only the plural
			// seconds word; in the lap and total variants the prefix already fills the list, so
			// only the prefix plays.
			addNumberWords(language, true, list, seconds);
			list.add(Integer.valueOf(secondResId(language, seconds)));
		}
	}

	/**
	 * Only hours is range-checked; with hours outside 0–199 nothing is played or queued, and the
	 * callback is never called.
	 */
	public void playLapTime(final Language language, final int hours, final int minutes,
	                        final int seconds, final String tag, final float volume, final boolean requestFocus,
	                        final boolean enqueue, final CancelToken cancelToken,
	                        final CompletionCallback callback) {
		final List<Integer> list = new ArrayList<Integer>();
		if (isValidCount(hours)) {
			list.add(Integer.valueOf(lapTimeResId(language)));
			addTimePhrase(language, list, hours, minutes, seconds);
			playOrEnqueue(list, tag, volume, requestFocus, enqueue, cancelToken, callback);
		}
	}

	/**
	 * Same as playLapTime, with the total-time prefix.
	 */
	public void playTotalTime(final Language language, final int hours, final int minutes,
	                          final int seconds, final String tag, final float volume, final boolean requestFocus,
	                          final boolean enqueue, final CancelToken cancelToken,
	                          final CompletionCallback callback) {
		final List<Integer> list = new ArrayList<Integer>();
		if (isValidCount(hours)) {
			list.add(Integer.valueOf(totalTimeResId(language)));
			addTimePhrase(language, list, hours, minutes, seconds);
			playOrEnqueue(list, tag, volume, requestFocus, enqueue, cancelToken, callback);
		}
	}

	/**
	 * Like playLapTime without a prefix, so an all-zero time still speaks the seconds word.
	 */
	public void playTime(final Language language, final int hours, final int minutes,
	                     final int seconds, final String tag, final float volume, final boolean requestFocus,
	                     final boolean enqueue, final CancelToken cancelToken,
	                     final CompletionCallback callback) {
		final List<Integer> list = new ArrayList<Integer>();
		if (isValidCount(hours)) {
			addTimePhrase(language, list, hours, minutes, seconds);
			playOrEnqueue(list, tag, volume, requestFocus, enqueue, cancelToken, callback);
		}
	}

	/**
	 * Speaks count in masculine forms for 1–199; any other count plays a single beep, for which
	 * focus is never requested.
	 */
	public void playNumber(final Language language, final int count, final String tag,
	                       final float volume,
	                       final boolean requestFocus, final boolean enqueue,
	                       final CancelToken cancelToken, final CompletionCallback callback) {
		final List<Integer> list = new ArrayList<Integer>();
		if (isPositiveCount(count)) {
			addNumberWords(language, false, list, count);
			playOrEnqueue(list, tag, volume, requestFocus, enqueue, cancelToken, callback);
		}
		else {
			list.add(Integer.valueOf(beepResId()));
			playOrEnqueue(list, tag, volume, false, enqueue, cancelToken, callback);
		}
	}

	/**
	 * Focus is never requested for beeps, so the callback is passed on unwrapped.
	 */
	public void playBeep(final String tag, final float volume, final boolean longBeep,
	                     final boolean interruptible,
	                     final boolean enqueue, final CancelToken cancelToken,
	                     final CompletionCallback callback) {
		final List<Integer> list = new ArrayList<Integer>(1);
		list.add(Integer.valueOf(longBeep ? beepLongResId() : beepResId()));
		playOrEnqueue(list, tag, volume, false, enqueue, cancelToken, callback);
	}

	/**
	 * Speaks count followed by the kilometre word in its matching form; e.g. 22 in Russian gives
	 * 20, 2, then the paucal form, since 22 ends in 2. Counts outside 1–199 fall back to a beep
	 * without focus.
	 */
	public void playKilometers(final Language language, final int count, final String tag,
	                           final float volume, final boolean requestFocus, final boolean enqueue,
	                           final CancelToken cancelToken, final CompletionCallback callback) {
		final List<Integer> list = new ArrayList<Integer>();
		if (isPositiveCount(count)) {
			addNumberWords(language, false, list, count);
			list.add(Integer.valueOf(distanceResId(language, count)));
			playOrEnqueue(list, tag, volume, requestFocus, enqueue, cancelToken, callback);
		}
		else {
			list.add(Integer.valueOf(beepResId()));
			playOrEnqueue(list, tag, volume, false, enqueue, cancelToken, callback);
		}
	}

	/**
	 * Plays the single pause clip; the interruptible argument is passed as the request-focus flag,
	 * and the token is CancelToken.NONE.
	 */
	public void playPause(final Language language, final String tag, final float volume,
	                      final boolean interruptible,
	                      final boolean enqueue, final CompletionCallback callback) {
		final List<Integer> list = Collections.singletonList(Integer.valueOf(pauseResId(language)));
		playOrEnqueue(list, tag, volume, interruptible, enqueue, CancelToken.NONE, callback);
	}

	/**
	 * Mirror of playPause, with the resume clip.
	 */
	public void playResume(final Language language, final String tag, final float volume,
	                       final boolean interruptible, final boolean enqueue,
	                       final CompletionCallback callback) {
		final List<Integer> list = Collections.singletonList(Integer.valueOf(resumeResId(language)));
		playOrEnqueue(list, tag, volume, interruptible, enqueue, CancelToken.NONE, callback);
	}

}
