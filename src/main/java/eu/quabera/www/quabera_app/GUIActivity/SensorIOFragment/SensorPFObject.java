/*
 * Carries a block of raw bytes tagged with a UUID, plus seven independent flags that record which
 * settings are present, each false until set. The class neither parses the bytes nor ties the
 * flags to them, so callers must set and read both themselves.
 */
package eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment;

import java.util.UUID;

public class SensorPFObject {

	private UUID TAG;
	/**
	 * Stored by reference, not copied, so later writes to the caller's array show up here.
	 */
	private byte[] bytes;
	private boolean HasReadingInterval = false;
	private boolean HasAveragingCount = false;
	private boolean HasDeviation = false;
	private boolean HasScaling = false;
	private boolean HasBurstPeriod = false;
	private boolean HasGain = false;
	private boolean HasCurrent = false;

	/**
	 * A null argument is ignored and the previous array is kept, so bytes stays null only until
	 * the first non-null call.
	 */
	public void setBytes(byte[] bytes) {
		if (bytes != null)
			this.bytes = bytes;
	}
	
	public void setTAG(UUID TAG) {
		this.TAG = TAG;
	}
	/**
	 * Returns the stored array itself, so a caller's writes change this object's data; it is null
	 * until setBytes gets a non-null array.
	 */
	public byte[] getBytes() {
		return this.bytes;
	}
	
	public UUID getTAG() {
		return this.TAG;
	}

	public void setHasAveragingCount(boolean HasAveragingCount) {
		this.HasAveragingCount = HasAveragingCount;
	}

	public void setHasBurstPeriod(boolean HasBurstPeriod) {
		this.HasBurstPeriod = HasBurstPeriod;
	}

	public void setHasCurrent(boolean HasCurrent) {
		this.HasCurrent = HasCurrent;
	}

	public void setHasDeviation(boolean HasDeviation) {
		this.HasDeviation = HasDeviation;
	}

	public void setHasGain(boolean HasGain) {
		this.HasGain = HasGain;
	}

	public void setHasReadingInterval(boolean HasReadingInterval) {
		this.HasReadingInterval = HasReadingInterval;
	}

	public void setHasScaling(boolean HasScaling) {
		this.HasScaling = HasScaling;
	}
	
	public boolean isHasAveragingCount() {
		return HasAveragingCount;
	}

	public boolean isHasBurstPeriod() {
		return HasBurstPeriod;
	}

	public boolean isHasReadingInterval() {
		return HasReadingInterval;
	}
	
	public boolean isHasCurrent() {
		return HasCurrent;
	}
	
	public boolean isHasDeviation() {
		return HasDeviation;
	}
	
	public boolean isHasGain() {
		return HasGain;
	}
	
	public boolean isHasScaling() {
		return HasScaling;
	}
}
