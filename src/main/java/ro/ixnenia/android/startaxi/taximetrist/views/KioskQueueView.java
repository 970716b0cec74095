/*
 * Shows a kiosk queue row for one zone. setZone reads the current queue status from AppState once
 * and shows either the driver's position with an unsubscribe button, or the generic label with a
 * subscribe button. The two setters store their callbacks and attach click handlers that disable
 * the tapped button for one second around each call. When the queue status changes, setZone has to
 * be called again, because nothing here observes it.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.jetbrains.annotations.NotNull;

import ro.ixnenia.android.startaxi.taximetrist.AppState;

import kotlin.jvm.functions.Function0;
import ro.ixnenia.android.startaxi.taximetrist.R;
import unnamed.KioskQueueBinding;
import unnamed.QueueStatus;
import kotlin.Unit;
import unnamed.Zone;

public final class KioskQueueView extends LinearLayoutCompat {
	private final KioskQueueBinding binding;
	/**
	 * The last value passed to setZone, null included.
	 */
	private Zone zone;
	private Function0<Unit> onSubscribeClick;
	private Function0<Unit> onUnsubscribeClick;

	public KioskQueueView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public KioskQueueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.binding = KioskQueueBinding.inflate(LayoutInflater.from(context), this);

		// By default the callbacks are no-ops
		this.onSubscribeClick = () -> Unit.INSTANCE;
		this.onUnsubscribeClick = () -> Unit.INSTANCE;
		setOrientation(HORIZONTAL);
	}

	@Nullable
	public final Function0<Unit> getOnSubscribeClick() {
		return onSubscribeClick;
	}

	@Nullable
	public final Function0<Unit> getOnUnsubscribeClick() {
		return onUnsubscribeClick;
	}

	public final Zone getZone() {
		return zone;
	}
	/**
	 * A null zone is stored but leaves the row showing whatever it showed before.
	 */
	public final void setZone(Zone zone) {
		if (zone != null) {
			final KioskQueueBinding binding = this.binding;

			// -1 means no status, or a status for another zone. For example, a status with zoneId
			// 7 and position 3 gives "queuePosition" with 3 for zone 7, but the subscribe state
			// for zone 8, and also for position 0.
			int position = -1;
			final QueueStatus queueStatus = AppState.INSTANCE.getQueueStatus().getValue();
			if (queueStatus != null && queueStatus.getZoneId() == zone.getId()) {
				position = queueStatus.getPosition();
			}

			if (position > 0) {
				binding.name.setText(this.getContext().getString(R.string.queuePosition, position));
				binding.subscribeBtn.setVisibility(View.GONE);
				binding.unsubscribeBtn.setVisibility(View.VISIBLE);
			} else {
				binding.name.setText(R.string.kioskQueue);
				binding.unsubscribeBtn.setVisibility(View.GONE);
				binding.subscribeBtn.setVisibility(View.VISIBLE);
			}

		}
		this.zone = zone;
	}

	public final void setOnSubscribeClick(@NotNull Function0<Unit> listener) {
		this.onSubscribeClick = listener;
		binding.subscribeBtn.setOnClickListener(v -> {
			// Prevent multiple subscriptions
			v.setEnabled(false);
			listener.invoke();
			// The button is enabled again 1000 ms later on the view's message queue, whatever the
			// listener did.
			v.postDelayed(() -> v.setEnabled(true), 1000);
		});
	}

	public final void setOnUnsubscribeClick(@NotNull Function0<Unit> listener) {
		this.onUnsubscribeClick = listener;
		binding.unsubscribeBtn.setOnClickListener(v -> {
			// Same one-second guard as subscribe, applied to the unsubscribe button.
			v.setEnabled(false);
			listener.invoke();
			v.postDelayed(() -> v.setEnabled(true), 1000);
		});
	}

}
