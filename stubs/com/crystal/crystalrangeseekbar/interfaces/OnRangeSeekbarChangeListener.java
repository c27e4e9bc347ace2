// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener (library not on Maven).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

	void valueChanged(Number minValue, Number maxValue);
}
