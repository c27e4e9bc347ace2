/*
 * Supplies fixed tables of integer ids plus offsets into them, with no methods or logic of its
 * own. A caller reads one id by pairing an array with an INDEX constant that shares its prefix.
 * For example, ATTRS_7F0402D3_3[ATTRS_7F0402D3_3_INDEX_1] yields 2130969300. Only the shared name
 * ties an offset to its array, and one id often sits at different offsets in different arrays, so
 * an offset is valid only against the array it is named after. Every member is static, so callers
 * use the class without creating an instance.
 */
package app.resources2;

/**
 * Styleable attribute arrays. Each array is named after the hex id of its first
 * attribute and its length; the INDEX constants give an attribute's position
 * within that array.
 */
public abstract class ResourceIds {

	/**
	 * Worked check of the naming rule: the first entry, 2130968650, is 0x7F04004A, and the rows
	 * hold 8 + 8 + 8 + 5 = 29 entries, which gives the suffix 29. No INDEX constants are declared
	 * for this array. The id 2130968982 sits at position 12 here, but at position 3 in
	 * ATTRS_010100D4_9, which shows that a position from one array cannot be reused on another.
	 * The final keyword fixes only the reference; the elements stay writable, so a write through
	 * any reader is seen by every other reader.
	 */
	public static final int[] ATTRS_7F04004A_29 = new int[] {
		2130968650, 2130968657, 2130968658, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886,
		2130968887, 2130968930, 2130968949, 2130968950, 2130968982, 2130969134, 2130969143, 2130969149,
		2130969150, 2130969154, 2130969167, 2130969193, 2130969330, 2130969510, 2130969572, 2130969580,
		2130969581, 2130969694, 2130969698, 2130969823, 2130969837
	};

	/**
	 * Holds one id, 16842931, which is 0x010100B3. The same id also opens ATTRS_010100B3_7,
	 * ATTRS_010100B3_4 and ATTRS_010100B3_36, so only the length suffix tells these four arrays
	 * apart. Renaming one by its first id alone would collide with the others.
	 */
	public static final int[] ATTRS_010100B3_1 = new int[] {
		16842931
	};

	/**
	 * Holds one id, 16843071. It is also entry 0 of ATTRS_0101013F_13, whose entry 1 is 16843072,
	 * so the single-entry and thirteen-entry arrays agree only at offset 0.
	 */
	public static final int[] ATTRS_0101013F_1 = new int[] {
		16843071
	};

	/**
	 * Has length zero: a loop over it runs no iterations, and reading any index throws
	 * ArrayIndexOutOfBoundsException. It is a separate object from EMPTY_ATTRS_ALT, so the two
	 * compare equal by content but not with ==.
	 */
	public static final int[] EMPTY_ATTRS = new int[0];

	/**
	 * Shares its first two ids, 2130968650 and 2130968657, with ATTRS_7F04004A_29, then diverges
	 * at position 2 with 2130968799, an id the longer array lacks. The id 2130969837 sits at
	 * position 5 here but at position 28 there, so only this array's own positions apply to it.
	 */
	public static final int[] ATTRS_7F04004A_6 = new int[] {
		2130968650, 2130968657, 2130968799, 2130969134, 2130969698, 2130969837
	};

	public static final int[] ATTRS_7F0401B1_2 = new int[] {
		2130969009, 2130969175
	};

	/**
	 * Starts with one id below the 2130968576 range, 16842994, followed by seven ids in that
	 * range, and the values ascend across the whole array. The same first id also appears at
	 * position 1 of ATTRS_010100D0_3 and of ATTRS_01010002_3.
	 */
	public static final int[] ATTRS_010100F2_8 = new int[] {
		16842994, 2130968725, 2130968728, 2130969319, 2130969320, 2130969506, 2130969641, 2130969649
	};

	/**
	 * Holds exactly the same six ids, in the same order, as ATTRS_0101011C_6_ALT, yet the two are
	 * distinct array objects. A change to an element of one does not show in the other.
	 */
	public static final int[] ATTRS_0101011C_6 = new int[] {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};

	/**
	 * Its second id, 16843161, is the first id of ATTRS_01010199_4 and the only id of
	 * ATTRS_01010199_1. So that id is found at position 1 here but at position 0 in those two
	 * arrays.
	 */
	public static final int[] ATTRS_010100D0_2 = new int[] {
		16842960, 16843161
	};

	public static final int[] ATTRS_01010199_4 = new int[] {
		16843161, 16843849, 16843850, 16843851
	};

	/**
	 * All nine positions have a constant, INDEX_0 through INDEX_8, matching the length suffix 9.
	 * For example, ATTRS_010100D4_9[ATTRS_010100D4_9_INDEX_3] is 2130968982. ATTRS_010100D4_22 and
	 * ATTRS_010100D4_3 open with the same 16842964, but their position 3 holds other ids: 16843193
	 * in the first, and nothing at all in the three-entry array.
	 */
	public static final int[] ATTRS_010100D4_9 = new int[] {
		16842964, 16843919, 16844096, 2130968982, 2130969010, 2130969306, 2130969307, 2130969308,
		2130969683
	};
	/**
	 * Each INDEX field is a static final int set from a literal, so Java treats it as a
	 * compile-time constant and copies its value into any class that reads it. After changing a
	 * value here, every reader has to be recompiled, or it keeps the old offset.
	 */
	public static final int ATTRS_010100D4_9_INDEX_0 = 0;
	public static final int ATTRS_010100D4_9_INDEX_1 = 1;
	public static final int ATTRS_010100D4_9_INDEX_2 = 2;
	public static final int ATTRS_010100D4_9_INDEX_3 = 3;
	public static final int ATTRS_010100D4_9_INDEX_4 = 4;
	public static final int ATTRS_010100D4_9_INDEX_5 = 5;
	public static final int ATTRS_010100D4_9_INDEX_6 = 6;
	public static final int ATTRS_010100D4_9_INDEX_7 = 7;
	public static final int ATTRS_010100D4_9_INDEX_8 = 8;

	/**
	 * Four ids with no INDEX constants declared.
	 */
	public static final int[] ATTRS_7F04044A_4 = new int[] {
		2130969674, 2130969675, 2130969679, 2130969680
	};

	/**
	 * Worked read: INDEX_0, INDEX_1 and INDEX_2 reach 2130969299, 2130969300 and 2130969301. These
	 * three ids happen to be consecutive, so here each id equals the first id plus its offset. In
	 * most arrays in this class that does not hold.
	 */
	public static final int[] ATTRS_7F0402D3_3 = new int[] {
		2130969299, 2130969300, 2130969301
	};
	public static final int ATTRS_7F0402D3_3_INDEX_0 = 0;
	public static final int ATTRS_7F0402D3_3_INDEX_1 = 1;
	public static final int ATTRS_7F0402D3_3_INDEX_2 = 2;

	/**
	 * A second zero-length array, separate from EMPTY_ATTRS. EMPTY_ATTRS == EMPTY_ATTRS_ALT is
	 * false, even though both have length 0 and hold no elements.
	 */
	public static final int[] EMPTY_ATTRS_ALT = new int[0];

	public static final int[] ATTRS_01010119_4 = new int[] {
		16843033, 2130969663, 2130969820, 2130969821
	};

	public static final int[] ATTRS_01010142_4 = new int[] {
		16843074, 2130969814, 2130969815, 2130969816
	};

	/**
	 * Every id here is below the 2130968576 range. The first, 16842804, is 0x01010034, an id that
	 * also opens ATTRS_01010034_22, _42, _3, _13, _29, _9 and _3_ALT. So the length suffix is the
	 * only part of the name that sets these arrays apart.
	 */
	public static final int[] ATTRS_01010034_7 = new int[] {
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};

	/**
	 * Its last four ids, 2130969101, 2130969111, 2130969743 and 2130969792, also appear as
	 * positions 12, 13, 14 and 15 of ATTRS_01010095_16, but here they sit at positions 16, 17, 20
	 * and 21. Callers therefore need a position taken from this array, not from that one.
	 */
	public static final int[] ATTRS_01010034_22 = new int[] {
		16842804, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968962, 2130968963,
		2130968964, 2130968965, 2130968967, 2130968968, 2130968969, 2130968970, 2130968986, 2130969049,
		2130969101, 2130969111, 2130969234, 2130969311, 2130969743, 2130969792
	};

	/**
	 * Longest array in the class at 127 entries: two ids below 2130968576, then 125 above it, laid
	 * out as fifteen rows of 8 plus one row of 7. No INDEX constants are declared for it.
	 */
	public static final int[] ATTRS_01010057_127 = new int[] {
		16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
		2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
		2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
		2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
		2130968607, 2130968608, 2130968613, 2130968615, 2130968616, 2130968617, 2130968618, 2130968634,
		2130968697, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968730, 2130968731,
		2130968748, 2130968759, 2130968812, 2130968813, 2130968814, 2130968816, 2130968817, 2130968818,
		2130968819, 2130968844, 2130968846, 2130968868, 2130968897, 2130968946, 2130968947, 2130968948,
		2130968952, 2130968957, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130969149,
		2130969165, 2130969315, 2130969316, 2130969317, 2130969318, 2130969321, 2130969322, 2130969323,
		2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969538, 2130969539,
		2130969540, 2130969571, 2130969573, 2130969585, 2130969587, 2130969588, 2130969589, 2130969612,
		2130969613, 2130969614, 2130969615, 2130969660, 2130969661, 2130969705, 2130969766, 2130969768,
		2130969769, 2130969770, 2130969772, 2130969773, 2130969774, 2130969775, 2130969781, 2130969782,
		2130969840, 2130969841, 2130969843, 2130969844, 2130969894, 2130969904, 2130969905, 2130969906,
		2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913
	};

	/**
	 * The ids are not contiguous: 2130968666 is skipped between 2130968665 and 2130968667. So a
	 * position is a slot number, not an id difference. INDEX_7 reaches 2130968667, which is 34
	 * above the first id, not 7 above it. Likewise, INDEX_18 jumps to 2130969151.
	 */
	public static final int[] ATTRS_7F040039_27 = new int[] {
		2130968633, 2130968651, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968667,
		2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
		2130968676, 2130968677, 2130969151, 2130969152, 2130969233, 2130969390, 2130969394, 2130969516,
		2130969519, 2130969892, 2130969893
	};
	/**
	 * These constants run from 0 to 26 with no gaps. Every slot of the 27-entry array is covered,
	 * and the largest offset, 26, is the length minus one.
	 */
	public static final int ATTRS_7F040039_27_INDEX_0 = 0;
	public static final int ATTRS_7F040039_27_INDEX_1 = 1;
	public static final int ATTRS_7F040039_27_INDEX_2 = 2;
	public static final int ATTRS_7F040039_27_INDEX_3 = 3;
	public static final int ATTRS_7F040039_27_INDEX_4 = 4;
	public static final int ATTRS_7F040039_27_INDEX_5 = 5;
	public static final int ATTRS_7F040039_27_INDEX_6 = 6;
	public static final int ATTRS_7F040039_27_INDEX_7 = 7;
	public static final int ATTRS_7F040039_27_INDEX_8 = 8;
	public static final int ATTRS_7F040039_27_INDEX_9 = 9;
	public static final int ATTRS_7F040039_27_INDEX_10 = 10;
	public static final int ATTRS_7F040039_27_INDEX_11 = 11;
	public static final int ATTRS_7F040039_27_INDEX_12 = 12;
	public static final int ATTRS_7F040039_27_INDEX_13 = 13;
	public static final int ATTRS_7F040039_27_INDEX_14 = 14;
	public static final int ATTRS_7F040039_27_INDEX_15 = 15;
	public static final int ATTRS_7F040039_27_INDEX_16 = 16;
	public static final int ATTRS_7F040039_27_INDEX_17 = 17;
	public static final int ATTRS_7F040039_27_INDEX_18 = 18;
	public static final int ATTRS_7F040039_27_INDEX_19 = 19;
	public static final int ATTRS_7F040039_27_INDEX_20 = 20;
	public static final int ATTRS_7F040039_27_INDEX_21 = 21;
	public static final int ATTRS_7F040039_27_INDEX_22 = 22;
	public static final int ATTRS_7F040039_27_INDEX_23 = 23;
	public static final int ATTRS_7F040039_27_INDEX_24 = 24;
	public static final int ATTRS_7F040039_27_INDEX_25 = 25;
	public static final int ATTRS_7F040039_27_INDEX_26 = 26;

	/**
	 * Ten ids, led by 16843065, with no INDEX constants declared.
	 */
	public static final int[] ATTRS_01010139_10 = new int[] {
		16843065, 2130969139, 2130969168, 2130969174, 2130969434, 2130969633, 2130969635, 2130969852,
		2130969855, 2130969862
	};

	public static final int[] ATTRS_7F040026_17 = new int[] {
		2130968614, 2130968659, 2130968982, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039,
		2130969040, 2130969041, 2130969144, 2130969431, 2130969509, 2130969530, 2130969532, 2130969533,
		2130969595
	};

	/**
	 * Constants exist only for positions 0, 1 and 2, which hold 16843072, 2130968874 and
	 * 2130969187. Positions 3 and 4 hold 2130969620 and 2130969628, an adjacent pair that recurs
	 * in many arrays here, always with 2130969620 first.
	 */
	public static final int[] ATTRS_01010140_5 = new int[] {
		16843072, 2130968874, 2130969187, 2130969620, 2130969628
	};
	public static final int ATTRS_01010140_5_INDEX_0 = 0;
	public static final int ATTRS_01010140_5_INDEX_1 = 1;
	public static final int ATTRS_01010140_5_INDEX_2 = 2;

	/**
	 * The constants below cover positions 0 to 21 and 23. Position 22, which holds 2130969628, has
	 * no constant of its own. INDEX_23 reaches the last id, 2130969632. Positions 0 to 4 hold the
	 * same ids as positions 0 to 4 of ATTRS_0101011F_8.
	 */
	public static final int[] ATTRS_0101011F_24 = new int[] {
		16843039, 16843040, 16843840, 2130968659, 2130968686, 2130968687, 2130968688, 2130968689,
		2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130969129, 2130969335, 2130969336,
		2130969337, 2130969530, 2130969532, 2130969533, 2130969537, 2130969620, 2130969628, 2130969632
	};
	public static final int ATTRS_0101011F_24_INDEX_0 = 0;
	public static final int ATTRS_0101011F_24_INDEX_1 = 1;
	public static final int ATTRS_0101011F_24_INDEX_2 = 2;
	public static final int ATTRS_0101011F_24_INDEX_3 = 3;
	public static final int ATTRS_0101011F_24_INDEX_4 = 4;
	public static final int ATTRS_0101011F_24_INDEX_5 = 5;
	public static final int ATTRS_0101011F_24_INDEX_6 = 6;
	public static final int ATTRS_0101011F_24_INDEX_7 = 7;
	public static final int ATTRS_0101011F_24_INDEX_8 = 8;
	public static final int ATTRS_0101011F_24_INDEX_9 = 9;
	public static final int ATTRS_0101011F_24_INDEX_10 = 10;
	public static final int ATTRS_0101011F_24_INDEX_11 = 11;
	public static final int ATTRS_0101011F_24_INDEX_12 = 12;
	public static final int ATTRS_0101011F_24_INDEX_13 = 13;
	public static final int ATTRS_0101011F_24_INDEX_14 = 14;
	public static final int ATTRS_0101011F_24_INDEX_15 = 15;
	public static final int ATTRS_0101011F_24_INDEX_16 = 16;
	public static final int ATTRS_0101011F_24_INDEX_17 = 17;
	public static final int ATTRS_0101011F_24_INDEX_18 = 18;
	public static final int ATTRS_0101011F_24_INDEX_19 = 19;
	public static final int ATTRS_0101011F_24_INDEX_20 = 20;
	public static final int ATTRS_0101011F_24_INDEX_21 = 21;
	public static final int ATTRS_0101011F_24_INDEX_23 = 23;

	public static final int[] ATTRS_7F04002B_1 = new int[] {
		2130968619
	};

	public static final int[] ATTRS_7F0403F0_2 = new int[] {
		2130969584, 2130969631
	};

	/**
	 * Only INDEX_3 is declared, and it reaches 2130968735. Position 2 holds 2130968734 and
	 * position 4 holds 2130968736, the ids on either side.
	 */
	public static final int[] ATTRS_0101013F_13 = new int[] {
		16843071, 16843072, 2130968734, 2130968735, 2130968736, 2130968738, 2130968739, 2130968740,
		2130968888, 2130968889, 2130968891, 2130968892, 2130968894
	};
	public static final int ATTRS_0101013F_13_INDEX_3 = 3;

	/**
	 * A one-entry array with its only slot named INDEX_0, so reading it yields 2130968742.
	 */
	public static final int[] ATTRS_7F0400A6_1 = new int[] {
		2130968742
	};
	public static final int ATTRS_7F0400A6_1_INDEX_0 = 0;

	public static final int[] ATTRS_01010108_4 = new int[] {
		16843016, 2130968745, 2130968746, 2130968747
	};

	/**
	 * The constants cover positions 0 to 37 and 39 to 41. Position 38, which holds 2130969628, has
	 * no constant. Positions 37 and 38 hold 2130969620 and 2130969628, and INDEX_41 reaches the
	 * last id, 2130969793, one more than the 2130969792 in ATTRS_01010034_22.
	 */
	public static final int[] ATTRS_01010034_42 = new int[] {
		16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968751, 2130968752,
		2130968756, 2130968757, 2130968760, 2130968761, 2130968762, 2130968764, 2130968765, 2130968766,
		2130968767, 2130968768, 2130968769, 2130968770, 2130968775, 2130968776, 2130968777, 2130968779,
		2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968998,
		2130969141, 2130969155, 2130969159, 2130969601, 2130969620, 2130969628, 2130969638, 2130969783,
		2130969793
	};
	public static final int ATTRS_01010034_42_INDEX_0 = 0;
	public static final int ATTRS_01010034_42_INDEX_1 = 1;
	public static final int ATTRS_01010034_42_INDEX_2 = 2;
	public static final int ATTRS_01010034_42_INDEX_3 = 3;
	public static final int ATTRS_01010034_42_INDEX_4 = 4;
	public static final int ATTRS_01010034_42_INDEX_5 = 5;
	public static final int ATTRS_01010034_42_INDEX_6 = 6;
	public static final int ATTRS_01010034_42_INDEX_7 = 7;
	public static final int ATTRS_01010034_42_INDEX_8 = 8;
	public static final int ATTRS_01010034_42_INDEX_9 = 9;
	public static final int ATTRS_01010034_42_INDEX_10 = 10;
	public static final int ATTRS_01010034_42_INDEX_11 = 11;
	public static final int ATTRS_01010034_42_INDEX_12 = 12;
	public static final int ATTRS_01010034_42_INDEX_13 = 13;
	public static final int ATTRS_01010034_42_INDEX_14 = 14;
	public static final int ATTRS_01010034_42_INDEX_15 = 15;
	public static final int ATTRS_01010034_42_INDEX_16 = 16;
	public static final int ATTRS_01010034_42_INDEX_17 = 17;
	public static final int ATTRS_01010034_42_INDEX_18 = 18;
	public static final int ATTRS_01010034_42_INDEX_19 = 19;
	public static final int ATTRS_01010034_42_INDEX_20 = 20;
	public static final int ATTRS_01010034_42_INDEX_21 = 21;
	public static final int ATTRS_01010034_42_INDEX_22 = 22;
	public static final int ATTRS_01010034_42_INDEX_23 = 23;
	public static final int ATTRS_01010034_42_INDEX_24 = 24;
	public static final int ATTRS_01010034_42_INDEX_25 = 25;
	public static final int ATTRS_01010034_42_INDEX_26 = 26;
	public static final int ATTRS_01010034_42_INDEX_27 = 27;
	public static final int ATTRS_01010034_42_INDEX_28 = 28;
	public static final int ATTRS_01010034_42_INDEX_29 = 29;
	public static final int ATTRS_01010034_42_INDEX_30 = 30;
	public static final int ATTRS_01010034_42_INDEX_31 = 31;
	public static final int ATTRS_01010034_42_INDEX_32 = 32;
	public static final int ATTRS_01010034_42_INDEX_33 = 33;
	public static final int ATTRS_01010034_42_INDEX_34 = 34;
	public static final int ATTRS_01010034_42_INDEX_35 = 35;
	public static final int ATTRS_01010034_42_INDEX_36 = 36;
	public static final int ATTRS_01010034_42_INDEX_37 = 37;
	public static final int ATTRS_01010034_42_INDEX_39 = 39;
	public static final int ATTRS_01010034_42_INDEX_40 = 40;
	public static final int ATTRS_01010034_42_INDEX_41 = 41;

	/**
	 * Every position from 0 to 6 has a constant. INDEX_0 reaches 2130968750, which is 0x7F0400AE,
	 * and INDEX_6 reaches 2130969651.
	 */
	public static final int[] ATTRS_7F0400AE_7 = new int[] {
		2130968750, 2130968771, 2130968772, 2130968773, 2130969618, 2130969650, 2130969651
	};
	public static final int ATTRS_7F0400AE_7_INDEX_0 = 0;
	public static final int ATTRS_7F0400AE_7_INDEX_1 = 1;
	public static final int ATTRS_7F0400AE_7_INDEX_2 = 2;
	public static final int ATTRS_7F0400AE_7_INDEX_3 = 3;
	public static final int ATTRS_7F0400AE_7_INDEX_4 = 4;
	public static final int ATTRS_7F0400AE_7_INDEX_5 = 5;
	public static final int ATTRS_7F0400AE_7_INDEX_6 = 6;

	public static final int[] ATTRS_7F040251_3 = new int[] {
		2130969169, 2130969171, 2130969173
	};

	/**
	 * Its first id, 2130968788, is one below the first id of the next array, 2130968789. The two
	 * names differ only in their last hex digit, D4 against D5.
	 */
	public static final int[] ATTRS_7F0400D4_2 = new int[] {
		2130968788, 2130968791
	};
	public static final int ATTRS_7F0400D4_2_INDEX_0 = 0;
	public static final int ATTRS_7F0400D4_2_INDEX_1 = 1;

	public static final int[] ATTRS_7F0400D5_3 = new int[] {
		2130968789, 2130969368, 2130969619
	};
	public static final int ATTRS_7F0400D5_3_INDEX_0 = 0;
	public static final int ATTRS_7F0400D5_3_INDEX_1 = 1;
	public static final int ATTRS_7F0400D5_3_INDEX_2 = 2;

	/**
	 * Every position from 0 to 23 has a constant. For example, INDEX_3 jumps from 2130968805 to
	 * 2130968895, and INDEX_23 reaches 2130969839.
	 */
	public static final int[] ATTRS_7F0400E3_24 = new int[] {
		2130968803, 2130968804, 2130968805, 2130968895, 2130969012, 2130969013, 2130969014, 2130969015,
		2130969016, 2130969017, 2130969018, 2130969019, 2130969034, 2130969113, 2130969393, 2130969606,
		2130969608, 2130969684, 2130969823, 2130969825, 2130969826, 2130969833, 2130969836, 2130969839
	};
	public static final int ATTRS_7F0400E3_24_INDEX_0 = 0;
	public static final int ATTRS_7F0400E3_24_INDEX_1 = 1;
	public static final int ATTRS_7F0400E3_24_INDEX_2 = 2;
	public static final int ATTRS_7F0400E3_24_INDEX_3 = 3;
	public static final int ATTRS_7F0400E3_24_INDEX_4 = 4;
	public static final int ATTRS_7F0400E3_24_INDEX_5 = 5;
	public static final int ATTRS_7F0400E3_24_INDEX_6 = 6;
	public static final int ATTRS_7F0400E3_24_INDEX_7 = 7;
	public static final int ATTRS_7F0400E3_24_INDEX_8 = 8;
	public static final int ATTRS_7F0400E3_24_INDEX_9 = 9;
	public static final int ATTRS_7F0400E3_24_INDEX_10 = 10;
	public static final int ATTRS_7F0400E3_24_INDEX_11 = 11;
	public static final int ATTRS_7F0400E3_24_INDEX_12 = 12;
	public static final int ATTRS_7F0400E3_24_INDEX_13 = 13;
	public static final int ATTRS_7F0400E3_24_INDEX_14 = 14;
	public static final int ATTRS_7F0400E3_24_INDEX_15 = 15;
	public static final int ATTRS_7F0400E3_24_INDEX_16 = 16;
	public static final int ATTRS_7F0400E3_24_INDEX_17 = 17;
	public static final int ATTRS_7F0400E3_24_INDEX_18 = 18;
	public static final int ATTRS_7F0400E3_24_INDEX_19 = 19;
	public static final int ATTRS_7F0400E3_24_INDEX_20 = 20;
	public static final int ATTRS_7F0400E3_24_INDEX_21 = 21;
	public static final int ATTRS_7F0400E3_24_INDEX_22 = 22;
	public static final int ATTRS_7F0400E3_24_INDEX_23 = 23;

	public static final int[] ATTRS_7F04029B_2 = new int[] {
		2130969243, 2130969244
	};
	public static final int ATTRS_7F04029B_2_INDEX_0 = 0;
	public static final int ATTRS_7F04029B_2_INDEX_1 = 1;

	public static final int[] ATTRS_010101A5_5 = new int[] {
		16843173, 16843551, 16844359, 2130968620, 2130969218
	};

	public static final int[] ATTRS_01010107_4 = new int[] {
		16843015, 2130968722, 2130968732, 2130968733
	};

	/**
	 * Opens with 16842948, like ATTRS_010100C4_90, _111, _67, _12 and _1. It lacks 16843189 and
	 * 16843190, which ATTRS_010100C4_111 holds at positions 13 and 14, so any id after position 12
	 * lies at a different offset in the two arrays.
	 */
	public static final int[] ATTRS_010100C4_109 = new int[] {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
		16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968625, 2130968681,
		2130968682, 2130968683, 2130968744, 2130968878, 2130968961, 2130969081, 2130969082, 2130969083,
		2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
		2130969092, 2130969093, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969245,
		2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
		2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
		2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
		2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
		2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
		2130969286, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
		2130969295, 2130969478, 2130969479, 2130969546, 2130969565, 2130969866, 2130969868, 2130969896
	};

	/**
	 * Shares its opening id, 16842948, with the other 010100C4 arrays but continues with 16842965
	 * through 16842969. It ends with 2130969298, an id that ATTRS_010100C4_109 does not hold.
	 */
	public static final int[] ATTRS_010100C4_90 = new int[] {
		16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
		16843071, 16843072, 16843699, 16843700, 16843840, 2130968681, 2130968682, 2130968683, 2130968744,
		2130968875, 2130968878, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
		2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969095,
		2130969096, 2130969097, 2130969098, 2130969099, 2130969237, 2130969245, 2130969246, 2130969247,
		2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
		2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
		2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
		2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
		2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969288,
		2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969298
	};

	public static final int[] ATTRS_7F040130_2 = new int[] {
		2130968880, 2130969569
	};

	/**
	 * With 111 entries, this is the longest of the 010100C4 arrays. Position 12 holds 16843072 in
	 * both this array and ATTRS_010100C4_109, but position 13 holds 16843189 here and 16843551
	 * there.
	 */
	public static final int[] ATTRS_010100C4_111 = new int[] {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
		16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
		2130968625, 2130968681, 2130968682, 2130968683, 2130968744, 2130968878, 2130968945, 2130968961,
		2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
		2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969095, 2130969096, 2130969097,
		2130969098, 2130969099, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
		2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
		2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
		2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
		2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
		2130969283, 2130969284, 2130969285, 2130969286, 2130969288, 2130969289, 2130969290, 2130969291,
		2130969292, 2130969293, 2130969294, 2130969295, 2130969478, 2130969479, 2130969546, 2130969565,
		2130969866, 2130969868
	};

	public static final int[] ATTRS_7F040281_2 = new int[] {
		2130969217, 2130969682
	};

	public static final int[] ATTRS_010100B3_7 = new int[] {
		16842931, 2130969240, 2130969241, 2130969242, 2130969287, 2130969296, 2130969297
	};

	public static final int[] ATTRS_7F040038_9 = new int[] {
		2130968632, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931,
		2130968932
	};

	public static final int[] ATTRS_7F040036_8 = new int[] {
		2130968630, 2130968631, 2130968678, 2130968811, 2130968966, 2130969128, 2130969659, 2130969795
	};

	public static final int[] ATTRS_7F040196_1 = new int[] {
		2130968982
	};

	/**
	 * Constants exist for position 0 and positions 2 to 6. Position 1, which holds 2130968982, has
	 * none, so INDEX_2 reaches 2130969027.
	 */
	public static final int[] ATTRS_7F0400E2_7 = new int[] {
		2130968802, 2130968982, 2130969027, 2130969028, 2130969141, 2130969638, 2130969642
	};
	public static final int ATTRS_7F0400E2_7_INDEX_0 = 0;
	public static final int ATTRS_7F0400E2_7_INDEX_2 = 2;
	public static final int ATTRS_7F0400E2_7_INDEX_3 = 3;
	public static final int ATTRS_7F0400E2_7_INDEX_4 = 4;
	public static final int ATTRS_7F0400E2_7_INDEX_5 = 5;
	public static final int ATTRS_7F0400E2_7_INDEX_6 = 6;

	/**
	 * Holds 2130968684 and 2130968685. ATTRS_7F04006C_1 repeats the first of these as its only
	 * entry, so both arrays' INDEX_0 reach the same id.
	 */
	public static final int[] ATTRS_7F04006C_2 = new int[] {
		2130968684, 2130968685
	};
	public static final int ATTRS_7F04006C_2_INDEX_0 = 0;
	public static final int ATTRS_7F04006C_2_INDEX_1 = 1;

	/**
	 * The constants cover positions 0 to 12, 15 and 16. Positions 13 and 14 hold 2130969620 and
	 * 2130969628 and have no constants. INDEX_16 reaches the last id, 2130969888.
	 */
	public static final int[] ATTRS_0101000E_17 = new int[] {
		16842766, 2130968659, 2130968660, 2130968696, 2130968982, 2130968998, 2130969042, 2130969043,
		2130969141, 2130969153, 2130969392, 2130969579, 2130969601, 2130969620, 2130969628, 2130969638,
		2130969888
	};
	public static final int ATTRS_0101000E_17_INDEX_0 = 0;
	public static final int ATTRS_0101000E_17_INDEX_1 = 1;
	public static final int ATTRS_0101000E_17_INDEX_2 = 2;
	public static final int ATTRS_0101000E_17_INDEX_3 = 3;
	public static final int ATTRS_0101000E_17_INDEX_4 = 4;
	public static final int ATTRS_0101000E_17_INDEX_5 = 5;
	public static final int ATTRS_0101000E_17_INDEX_6 = 6;
	public static final int ATTRS_0101000E_17_INDEX_7 = 7;
	public static final int ATTRS_0101000E_17_INDEX_8 = 8;
	public static final int ATTRS_0101000E_17_INDEX_9 = 9;
	public static final int ATTRS_0101000E_17_INDEX_10 = 10;
	public static final int ATTRS_0101000E_17_INDEX_11 = 11;
	public static final int ATTRS_0101000E_17_INDEX_12 = 12;
	public static final int ATTRS_0101000E_17_INDEX_15 = 15;
	public static final int ATTRS_0101000E_17_INDEX_16 = 16;

	public static final int[] ATTRS_7F04006C_1 = new int[] {
		2130968684
	};
	public static final int ATTRS_7F04006C_1_INDEX_0 = 0;

	/**
	 * Only the last two positions have constants: INDEX_9 reaches 2130969205 and INDEX_10 reaches
	 * 2130969312. Positions 1 to 8 hold eight consecutive ids from 2130969051 to 2130969058.
	 */
	public static final int[] ATTRS_010100AF_11 = new int[] {
		16842927, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057,
		2130969058, 2130969205, 2130969312
	};
	public static final int ATTRS_010100AF_11_INDEX_9 = 9;
	public static final int ATTRS_010100AF_11_INDEX_10 = 10;

	public static final int[] ATTRS_7F04020E_8 = new int[] {
		2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109
	};

	/**
	 * Its first id, 16844082, is 0x01010532. The array mixes five ids below the 2130968576 range
	 * with five above it, and no INDEX constants are declared.
	 */
	public static final int[] ATTRS_01010532_10 = new int[] {
		16844082, 16844083, 16844095, 16844143, 16844144, 2130969100, 2130969110, 2130969111, 2130969112,
		2130969873
	};

	/**
	 * Every position has a constant: INDEX_0, INDEX_1 and INDEX_2 reach 16843017, 16843264 and
	 * 2130969115.
	 */
	public static final int[] ATTRS_01010109_3 = new int[] {
		16843017, 16843264, 2130969115
	};
	public static final int ATTRS_01010109_3_INDEX_0 = 0;
	public static final int ATTRS_01010109_3_INDEX_1 = 1;
	public static final int ATTRS_01010109_3_INDEX_2 = 2;

	/**
	 * The next array, ATTRS_01010003_2, is this one with the middle id, 16842960, removed. As a
	 * result, 16842961 is at position 2 here but at position 1 there.
	 */
	public static final int[] ATTRS_01010003_3 = new int[] {
		16842755, 16842960, 16842961
	};

	public static final int[] ATTRS_01010003_2 = new int[] {
		16842755, 16842961
	};

	public static final int[] ATTRS_0101019D_12 = new int[] {
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
		16844049, 16844050, 16844051
	};

	public static final int[] ATTRS_010101A5_2 = new int[] {
		16843173, 16844052
	};

	public static final int[] ATTRS_7F04002E_9 = new int[] {
		2130968622, 2130968716, 2130968896, 2130968918, 2130969527, 2130969602, 2130969603, 2130969604,
		2130969898
	};

	public static final int[] ATTRS_7F0402F7_8 = new int[] {
		2130969335, 2130969336, 2130969337, 2130969530, 2130969532, 2130969533, 2130969535, 2130969537
	};

	/**
	 * Shares its first id, 16843551, with both 0101031F_20 arrays. After that, this array keeps
	 * 16843552 and 16843553, which those two omit, so every later id is shifted by two places
	 * between them.
	 */
	public static final int[] ATTRS_0101031F_18 = new int[] {
		16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
		16843560, 16843770, 16843840, 2130968923, 2130969122, 2130969478, 2130969480, 2130969866, 2130969868
	};

	/**
	 * The first sixteen entries match ATTRS_0101031F_20_ALT. The last four differ: this array ends
	 * with 2130969900 through 2130969903, while the ALT array ends with 2130969899 through
	 * 2130969902. So 2130969900 is at position 16 here and at position 17 there.
	 */
	public static final int[] ATTRS_0101031F_20 = new int[] {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968923, 2130969122, 2130969478, 2130969480, 2130969866, 2130969868, 2130969900,
		2130969901, 2130969902, 2130969903
	};

	public static final int[] ATTRS_7F04015B_12 = new int[] {
		2130968923, 2130968961, 2130969122, 2130969215, 2130969480, 2130969546, 2130969548, 2130969549,
		2130969550, 2130969551, 2130969652, 2130969866
	};

	/**
	 * A twenty-entry array that differs from ATTRS_0101031F_20 only in its tail. It adds
	 * 2130969899 at position 16 and drops 2130969903.
	 */
	public static final int[] ATTRS_0101031F_20_ALT = new int[] {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968923, 2130969122, 2130969478, 2130969480, 2130969866, 2130969868, 2130969899,
		2130969900, 2130969901, 2130969902
	};

	public static final int[] ATTRS_7F040222_10 = new int[] {
		2130969122, 2130969480, 2130969481, 2130969482, 2130969520, 2130969522, 2130969523, 2130969870,
		2130969871, 2130969872
	};

	/**
	 * With 67 entries, this is the shortest multi-entry array opening with 16842948. It leaves out
	 * 16842960, so 16842996 sits at position 1 here, but at position 2 in ATTRS_010100C4_109.
	 */
	public static final int[] ATTRS_010100C4_67 = new int[] {
		16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
		2130968681, 2130968682, 2130968683, 2130968744, 2130968878, 2130969245, 2130969246, 2130969247,
		2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
		2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
		2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
		2130969272, 2130969273, 2130969274, 2130969275, 2130969277, 2130969278, 2130969279, 2130969280,
		2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969288, 2130969289,
		2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969391, 2130969396,
		2130969433, 2130969437
	};

	public static final int[] ATTRS_010100AF_9 = new int[] {
		16842927, 16842948, 16843046, 16843047, 16843048, 2130968950, 2130968955, 2130969429, 2130969636
	};

	public static final int[] ATTRS_010100B3_4 = new int[] {
		16842931, 16842996, 16842997, 16843137
	};

	public static final int[] ATTRS_7F04024E_3 = new int[] {
		2130969166, 2130969170, 2130969861
	};

	public static final int[] ATTRS_010102AC_2 = new int[] {
		16843436, 16843437
	};

	/**
	 * Every position has a constant. Positions 0 to 3 hold the consecutive ids 2130968652 to
	 * 2130968655, and INDEX_4 reaches 2130968659.
	 */
	public static final int[] ATTRS_7F04004C_5 = new int[] {
		2130968652, 2130968653, 2130968654, 2130968655, 2130968659
	};
	public static final int ATTRS_7F04004C_5_INDEX_0 = 0;
	public static final int ATTRS_7F04004C_5_INDEX_1 = 1;
	public static final int ATTRS_7F04004C_5_INDEX_2 = 2;
	public static final int ATTRS_7F04004C_5_INDEX_3 = 3;
	public static final int ATTRS_7F04004C_5_INDEX_4 = 4;

	public static final int[] ATTRS_7F0402FC_6 = new int[] {
		2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345
	};

	/**
	 * Every position from 0 to 6 has a constant. INDEX_0 reaches 16843296, and INDEX_6 reaches
	 * 2130969648, the last of four consecutive ids.
	 */
	public static final int[] ATTRS_01010220_7 = new int[] {
		16843296, 16843916, 2130968974, 2130969645, 2130969646, 2130969647, 2130969648
	};
	public static final int ATTRS_01010220_7_INDEX_0 = 0;
	public static final int ATTRS_01010220_7_INDEX_1 = 1;
	public static final int ATTRS_01010220_7_INDEX_2 = 2;
	public static final int ATTRS_01010220_7_INDEX_3 = 3;
	public static final int ATTRS_01010220_7_INDEX_4 = 4;
	public static final int ATTRS_01010220_7_INDEX_5 = 5;
	public static final int ATTRS_01010220_7_INDEX_6 = 6;

	/**
	 * The constants cover positions 0 to 16 and 19 to 21. Positions 17 and 18 hold 2130969620 and
	 * 2130969628 and have no constants. Even though ATTRS_010100D4_9 opens with the same 16842964,
	 * its INDEX_3 gives 2130968982 while this array's INDEX_3 gives 16843193.
	 */
	public static final int[] ATTRS_010100D4_22 = new int[] {
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968905,
		2130968982, 2130969154, 2130969156, 2130969157, 2130969158, 2130969160, 2130969161, 2130969601,
		2130969620, 2130969628, 2130969686, 2130969687, 2130969838
	};
	public static final int ATTRS_010100D4_22_INDEX_0 = 0;
	public static final int ATTRS_010100D4_22_INDEX_1 = 1;
	public static final int ATTRS_010100D4_22_INDEX_2 = 2;
	public static final int ATTRS_010100D4_22_INDEX_3 = 3;
	public static final int ATTRS_010100D4_22_INDEX_4 = 4;
	public static final int ATTRS_010100D4_22_INDEX_5 = 5;
	public static final int ATTRS_010100D4_22_INDEX_6 = 6;
	public static final int ATTRS_010100D4_22_INDEX_7 = 7;
	public static final int ATTRS_010100D4_22_INDEX_8 = 8;
	public static final int ATTRS_010100D4_22_INDEX_9 = 9;
	public static final int ATTRS_010100D4_22_INDEX_10 = 10;
	public static final int ATTRS_010100D4_22_INDEX_11 = 11;
	public static final int ATTRS_010100D4_22_INDEX_12 = 12;
	public static final int ATTRS_010100D4_22_INDEX_13 = 13;
	public static final int ATTRS_010100D4_22_INDEX_14 = 14;
	public static final int ATTRS_010100D4_22_INDEX_15 = 15;
	public static final int ATTRS_010100D4_22_INDEX_16 = 16;
	public static final int ATTRS_010100D4_22_INDEX_19 = 19;
	public static final int ATTRS_010100D4_22_INDEX_20 = 20;
	public static final int ATTRS_010100D4_22_INDEX_21 = 21;

	public static final int[] ATTRS_0101000E_4 = new int[] {
		16842766, 2130968749, 2130969618, 2130969651
	};
	public static final int ATTRS_0101000E_4_INDEX_0 = 0;
	public static final int ATTRS_0101000E_4_INDEX_1 = 1;
	public static final int ATTRS_0101000E_4_INDEX_2 = 2;
	public static final int ATTRS_0101000E_4_INDEX_3 = 3;

	/**
	 * The constants cover positions 1 to 5 and 7 to 10. Position 0, which holds 16843277, and
	 * position 6, which holds 2130969515, have no constants. INDEX_1 reaches 2130968659.
	 */
	public static final int[] ATTRS_0101020D_11 = new int[] {
		16843277, 2130968659, 2130968934, 2130968935, 2130968936, 2130968937, 2130969515, 2130969586,
		2130969914, 2130969915, 2130969916
	};
	public static final int ATTRS_0101020D_11_INDEX_1 = 1;
	public static final int ATTRS_0101020D_11_INDEX_2 = 2;
	public static final int ATTRS_0101020D_11_INDEX_3 = 3;
	public static final int ATTRS_0101020D_11_INDEX_4 = 4;
	public static final int ATTRS_0101020D_11_INDEX_5 = 5;
	public static final int ATTRS_0101020D_11_INDEX_7 = 7;
	public static final int ATTRS_0101020D_11_INDEX_8 = 8;
	public static final int ATTRS_0101020D_11_INDEX_9 = 9;
	public static final int ATTRS_0101020D_11_INDEX_10 = 10;

	/**
	 * Every position from 0 to 9 has a constant. Positions 0 to 3 hold 16843191 to 16843194, the
	 * same four ids found at positions 1 to 4 of ATTRS_010100D4_22.
	 */
	public static final int[] ATTRS_010101B7_10 = new int[] {
		16843191, 16843192, 16843193, 16843194, 2130969184, 2130969198, 2130969199, 2130969206,
		2130969207, 2130969212
	};
	public static final int ATTRS_010101B7_10_INDEX_0 = 0;
	public static final int ATTRS_010101B7_10_INDEX_1 = 1;
	public static final int ATTRS_010101B7_10_INDEX_2 = 2;
	public static final int ATTRS_010101B7_10_INDEX_3 = 3;
	public static final int ATTRS_010101B7_10_INDEX_4 = 4;
	public static final int ATTRS_010101B7_10_INDEX_5 = 5;
	public static final int ATTRS_010101B7_10_INDEX_6 = 6;
	public static final int ATTRS_010101B7_10_INDEX_7 = 7;
	public static final int ATTRS_010101B7_10_INDEX_8 = 8;
	public static final int ATTRS_010101B7_10_INDEX_9 = 9;

	/**
	 * The constants cover positions 0 to 7, 11 and 12. Positions 8, 9 and 10, which hold
	 * 2130969620, 2130969628 and 2130969676, have none. INDEX_11 reaches 2130969686.
	 */
	public static final int[] ATTRS_010101E5_13 = new int[] {
		16843237, 2130968737, 2130968751, 2130968753, 2130968754, 2130968755, 2130968756, 2130969601,
		2130969620, 2130969628, 2130969676, 2130969686, 2130969687
	};
	public static final int ATTRS_010101E5_13_INDEX_0 = 0;
	public static final int ATTRS_010101E5_13_INDEX_1 = 1;
	public static final int ATTRS_010101E5_13_INDEX_2 = 2;
	public static final int ATTRS_010101E5_13_INDEX_3 = 3;
	public static final int ATTRS_010101E5_13_INDEX_4 = 4;
	public static final int ATTRS_010101E5_13_INDEX_5 = 5;
	public static final int ATTRS_010101E5_13_INDEX_6 = 6;
	public static final int ATTRS_010101E5_13_INDEX_7 = 7;
	public static final int ATTRS_010101E5_13_INDEX_11 = 11;
	public static final int ATTRS_010101E5_13_INDEX_12 = 12;

	/**
	 * The constants cover every position except 5, which holds 2130968732. That id is at position
	 * 2 in ATTRS_01010107_4 and at position 0 in ATTRS_7F04009C_2. INDEX_10 reaches 2130969890.
	 */
	public static final int[] ATTRS_01010107_11 = new int[] {
		16843015, 2130968722, 2130968724, 2130968726, 2130968727, 2130968732, 2130968743, 2130968758,
		2130968999, 2130969006, 2130969890
	};
	public static final int ATTRS_01010107_11_INDEX_0 = 0;
	public static final int ATTRS_01010107_11_INDEX_1 = 1;
	public static final int ATTRS_01010107_11_INDEX_2 = 2;
	public static final int ATTRS_01010107_11_INDEX_3 = 3;
	public static final int ATTRS_01010107_11_INDEX_4 = 4;
	public static final int ATTRS_01010107_11_INDEX_6 = 6;
	public static final int ATTRS_01010107_11_INDEX_7 = 7;
	public static final int ATTRS_01010107_11_INDEX_8 = 8;
	public static final int ATTRS_01010107_11_INDEX_9 = 9;
	public static final int ATTRS_01010107_11_INDEX_10 = 10;

	public static final int[] ATTRS_7F04044D_2 = new int[] {
		2130969677, 2130969678
	};

	public static final int[] ATTRS_7F040177_5 = new int[] {
		2130968951, 2130968953, 2130968954, 2130968956, 2130969235
	};

	public static final int[] ATTRS_7F04009C_2 = new int[] {
		2130968732, 2130969890
	};
	public static final int ATTRS_7F04009C_2_INDEX_0 = 0;
	public static final int ATTRS_7F04009C_2_INDEX_1 = 1;

	/**
	 * Holds only the pair 2130969620 and 2130969628, the same adjacent pair that appears inside
	 * many longer arrays here. Through this array, INDEX_0 and INDEX_1 reach them directly.
	 */
	public static final int[] ATTRS_7F040414_2 = new int[] {
		2130969620, 2130969628
	};
	public static final int ATTRS_7F040414_2_INDEX_0 = 0;
	public static final int ATTRS_7F040414_2_INDEX_1 = 1;

	public static final int[] ATTRS_7F0404C7_7 = new int[] {
		2130969799, 2130969800, 2130969801, 2130969802, 2130969856, 2130969857, 2130969858
	};

	/**
	 * Shares positions 1 and 2, 16844159 and 2130969311, with ATTRS_01010034_3. INDEX_1 and
	 * INDEX_2 therefore give the same ids in both arrays, while INDEX_0 gives 16843958 here and
	 * 16842804 there.
	 */
	public static final int[] ATTRS_010104B6_3 = new int[] {
		16843958, 16844159, 2130969311
	};
	public static final int ATTRS_010104B6_3_INDEX_0 = 0;
	public static final int ATTRS_010104B6_3_INDEX_1 = 1;
	public static final int ATTRS_010104B6_3_INDEX_2 = 2;

	public static final int[] ATTRS_01010034_3 = new int[] {
		16842804, 16844159, 2130969311
	};
	public static final int ATTRS_01010034_3_INDEX_0 = 0;
	public static final int ATTRS_01010034_3_INDEX_1 = 1;
	public static final int ATTRS_01010034_3_INDEX_2 = 2;

	public static final int[] ATTRS_7F040053_3 = new int[] {
		2130968659, 2130968790, 2130969216
	};

	public static final int[] ATTRS_7F0402F3_5 = new int[] {
		2130969331, 2130969333, 2130969509, 2130969695, 2130969824
	};
	public static final int ATTRS_7F0402F3_5_INDEX_0 = 0;
	public static final int ATTRS_7F0402F3_5_INDEX_1 = 1;
	public static final int ATTRS_7F0402F3_5_INDEX_2 = 2;
	public static final int ATTRS_7F0402F3_5_INDEX_3 = 3;
	public static final int ATTRS_7F0402F3_5_INDEX_4 = 4;

	public static final int[] ATTRS_0101000E_6 = new int[] {
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};

	/**
	 * Twenty-three ids, thirteen below the 2130968576 range and ten above it, with no INDEX
	 * constants declared.
	 */
	public static final int[] ATTRS_01010002_23 = new int[] {
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
		16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968621, 2130968881,
		2130969160, 2130969161, 2130969518, 2130969634, 2130969846
	};

	public static final int[] ATTRS_010100AE_9 = new int[] {
		16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969578, 2130969688
	};

	public static final int[] ATTRS_7F040360_6 = new int[] {
		2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445
	};

	public static final int[] ATTRS_7F040031_6 = new int[] {
		2130968625, 2130968961, 2130969477, 2130969479, 2130969546, 2130969866
	};

	public static final int[] ATTRS_7F0403B1_2 = new int[] {
		2130969521, 2130969524
	};

	public static final int[] ATTRS_7F040034_6 = new int[] {
		2130968628, 2130968919, 2130969237, 2130969446, 2130969478, 2130969639
	};

	public static final int[] ATTRS_7F04016A_2 = new int[] {
		2130968938, 2130969238
	};

	public static final int[] ATTRS_7F04048C_3 = new int[] {
		2130969740, 2130969741, 2130969742
	};

	/**
	 * Every position from 0 to 4 has a constant. INDEX_2 reaches 16843173, the same id that opens
	 * ATTRS_010101A5_5 and ATTRS_010101A5_2.
	 */
	public static final int[] ATTRS_01010155_5 = new int[] {
		16843093, 16843097, 16843173, 2130969334, 2130969620
	};
	public static final int ATTRS_01010155_5_INDEX_0 = 0;
	public static final int ATTRS_01010155_5_INDEX_1 = 1;
	public static final int ATTRS_01010155_5_INDEX_2 = 2;
	public static final int ATTRS_01010155_5_INDEX_3 = 3;
	public static final int ATTRS_01010155_5_INDEX_4 = 4;

	/**
	 * Every position from 0 to 15 has a constant. INDEX_0 reaches 2130968612, which is 0x7F040024,
	 * and INDEX_15 reaches 2130969430.
	 */
	public static final int[] ATTRS_7F040024_16 = new int[] {
		2130968612, 2130968659, 2130968982, 2130969181, 2130969182, 2130969189, 2130969190, 2130969194,
		2130969195, 2130969197, 2130969209, 2130969210, 2130969211, 2130969212, 2130969221, 2130969430
	};
	public static final int ATTRS_7F040024_16_INDEX_0 = 0;
	public static final int ATTRS_7F040024_16_INDEX_1 = 1;
	public static final int ATTRS_7F040024_16_INDEX_2 = 2;
	public static final int ATTRS_7F040024_16_INDEX_3 = 3;
	public static final int ATTRS_7F040024_16_INDEX_4 = 4;
	public static final int ATTRS_7F040024_16_INDEX_5 = 5;
	public static final int ATTRS_7F040024_16_INDEX_6 = 6;
	public static final int ATTRS_7F040024_16_INDEX_7 = 7;
	public static final int ATTRS_7F040024_16_INDEX_8 = 8;
	public static final int ATTRS_7F040024_16_INDEX_9 = 9;
	public static final int ATTRS_7F040024_16_INDEX_10 = 10;
	public static final int ATTRS_7F040024_16_INDEX_11 = 11;
	public static final int ATTRS_7F040024_16_INDEX_12 = 12;
	public static final int ATTRS_7F040024_16_INDEX_13 = 13;
	public static final int ATTRS_7F040024_16_INDEX_14 = 14;
	public static final int ATTRS_7F040024_16_INDEX_15 = 15;

	public static final int[] ATTRS_7F04022D_8 = new int[] {
		2130969133, 2130969192, 2130969432, 2130969530, 2130969535, 2130969537, 2130969620, 2130969628
	};

	/**
	 * The constants cover positions 1 to 28 and 31 to 35. Position 0, which holds 16842931, and
	 * positions 29 and 30, which hold 2130969620 and 2130969628, have none. INDEX_8 reaches
	 * 2130968982, and INDEX_35 reaches 2130969847.
	 */
	public static final int[] ATTRS_010100B3_36 = new int[] {
		16842931, 16842964, 16842973, 16843039, 2130968699, 2130968953, 2130968954, 2130968972,
		2130968982, 2130969133, 2130969182, 2130969186, 2130969188, 2130969189, 2130969190, 2130969191,
		2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
		2130969208, 2130969210, 2130969212, 2130969213, 2130969430, 2130969620, 2130969628, 2130969689,
		2130969690, 2130969691, 2130969692, 2130969847
	};
	public static final int ATTRS_010100B3_36_INDEX_1 = 1;
	public static final int ATTRS_010100B3_36_INDEX_2 = 2;
	public static final int ATTRS_010100B3_36_INDEX_3 = 3;
	public static final int ATTRS_010100B3_36_INDEX_4 = 4;
	public static final int ATTRS_010100B3_36_INDEX_5 = 5;
	public static final int ATTRS_010100B3_36_INDEX_6 = 6;
	public static final int ATTRS_010100B3_36_INDEX_7 = 7;
	public static final int ATTRS_010100B3_36_INDEX_8 = 8;
	public static final int ATTRS_010100B3_36_INDEX_9 = 9;
	public static final int ATTRS_010100B3_36_INDEX_10 = 10;
	public static final int ATTRS_010100B3_36_INDEX_11 = 11;
	public static final int ATTRS_010100B3_36_INDEX_12 = 12;
	public static final int ATTRS_010100B3_36_INDEX_13 = 13;
	public static final int ATTRS_010100B3_36_INDEX_14 = 14;
	public static final int ATTRS_010100B3_36_INDEX_15 = 15;
	public static final int ATTRS_010100B3_36_INDEX_16 = 16;
	public static final int ATTRS_010100B3_36_INDEX_17 = 17;
	public static final int ATTRS_010100B3_36_INDEX_18 = 18;
	public static final int ATTRS_010100B3_36_INDEX_19 = 19;
	public static final int ATTRS_010100B3_36_INDEX_20 = 20;
	public static final int ATTRS_010100B3_36_INDEX_21 = 21;
	public static final int ATTRS_010100B3_36_INDEX_22 = 22;
	public static final int ATTRS_010100B3_36_INDEX_23 = 23;
	public static final int ATTRS_010100B3_36_INDEX_24 = 24;
	public static final int ATTRS_010100B3_36_INDEX_25 = 25;
	public static final int ATTRS_010100B3_36_INDEX_26 = 26;
	public static final int ATTRS_010100B3_36_INDEX_27 = 27;
	public static final int ATTRS_010100B3_36_INDEX_28 = 28;
	public static final int ATTRS_010100B3_36_INDEX_31 = 31;
	public static final int ATTRS_010100B3_36_INDEX_32 = 32;
	public static final int ATTRS_010100B3_36_INDEX_33 = 33;
	public static final int ATTRS_010100B3_36_INDEX_34 = 34;
	public static final int ATTRS_010100B3_36_INDEX_35 = 35;

	public static final int[] ATTRS_7F0400D3_2 = new int[] {
		2130968787, 2130969739
	};

	public static final int[] ATTRS_7F04017E_12 = new int[] {
		2130968958, 2130968959, 2130968960, 2130969309, 2130969387, 2130969395, 2130969483, 2130969513,
		2130969525, 2130969848, 2130969849, 2130969850
	};

	public static final int[] ATTRS_01010176_3 = new int[] {
		16843126, 16843465, 2130969526
	};

	public static final int[] ATTRS_7F040449_1 = new int[] {
		2130969673
	};

	public static final int[] ATTRS_010100DC_5 = new int[] {
		16842972, 16843551, 2130969276, 2130969478, 2130969896
	};

	public static final int[] ATTRS_7F040318_1 = new int[] {
		2130969368
	};
	public static final int ATTRS_7F040318_1_INDEX_0 = 0;

	public static final int[] ATTRS_7F04035B_2 = new int[] {
		2130969435, 2130969891
	};

	public static final int[] ATTRS_7F0403B9_2 = new int[] {
		2130969529, 2130969536
	};

	/**
	 * Only INDEX_0 is declared. It reaches 16842948, the same id found at position 0 of every
	 * other 010100C4 array.
	 */
	public static final int[] ATTRS_010100C4_12 = new int[] {
		16842948, 16842987, 16842993, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048,
		2130969239, 2130969596, 2130969658, 2130969664
	};
	public static final int ATTRS_010100C4_12_INDEX_0 = 0;

	public static final int[] ATTRS_7F040258_1 = new int[] {
		2130969176
	};
	public static final int ATTRS_7F040258_1_INDEX_0 = 0;

	public static final int[] ATTRS_7F040073_1 = new int[] {
		2130968691
	};
	public static final int ATTRS_7F040073_1_INDEX_0 = 0;

	public static final int[] ATTRS_01010034_13 = new int[] {
		16842804, 16843087, 16843088, 2130968659, 2130968939, 2130968941, 2130968982, 2130969114,
		2130969142, 2130969509, 2130969686, 2130969687, 2130969822
	};

	public static final int[] ATTRS_01010034_29 = new int[] {
		16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968623, 2130968624,
		2130968642, 2130968649, 2130968659, 2130968792, 2130968873, 2130968940, 2130969130, 2130969133,
		2130969142, 2130969162, 2130969236, 2130969582, 2130969583, 2130969609, 2130969610, 2130969611,
		2130969693, 2130969702, 2130969889, 2130969897
	};

	/**
	 * There is a gap at 2130968905, so positions 0 to 4 run from 2130968900 to 2130968904, while
	 * INDEX_5 reaches 2130968906 rather than 2130968905. Every position from 0 to 9 has a
	 * constant.
	 */
	public static final int[] ATTRS_7F040144_10 = new int[] {
		2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968906, 2130968907, 2130968908,
		2130968909, 2130968910
	};
	public static final int ATTRS_7F040144_10_INDEX_0 = 0;
	public static final int ATTRS_7F040144_10_INDEX_1 = 1;
	public static final int ATTRS_7F040144_10_INDEX_2 = 2;
	public static final int ATTRS_7F040144_10_INDEX_3 = 3;
	public static final int ATTRS_7F040144_10_INDEX_4 = 4;
	public static final int ATTRS_7F040144_10_INDEX_5 = 5;
	public static final int ATTRS_7F040144_10_INDEX_6 = 6;
	public static final int ATTRS_7F040144_10_INDEX_7 = 7;
	public static final int ATTRS_7F040144_10_INDEX_8 = 8;
	public static final int ATTRS_7F040144_10_INDEX_9 = 9;

	public static final int[] ATTRS_7F040138_11 = new int[] {
		2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130969620,
		2130969628, 2130969686, 2130969687
	};

	/**
	 * The constants cover positions 2 to 6 only. INDEX_2 to INDEX_4 reach the same ids as the
	 * like-numbered constants of ATTRS_0101011F_24. INDEX_5 differs: 2130968899 here, 2130968687
	 * there. INDEX_6 reaches 2130969620.
	 */
	public static final int[] ATTRS_0101011F_8 = new int[] {
		16843039, 16843040, 16843840, 2130968659, 2130968686, 2130968899, 2130969620, 2130969628
	};
	public static final int ATTRS_0101011F_8_INDEX_2 = 2;
	public static final int ATTRS_0101011F_8_INDEX_3 = 3;
	public static final int ATTRS_0101011F_8_INDEX_4 = 4;
	public static final int ATTRS_0101011F_8_INDEX_5 = 5;
	public static final int ATTRS_0101011F_8_INDEX_6 = 6;

	public static final int[] ATTRS_0101000E_30 = new int[] {
		16842766, 16842788, 16843078, 16843486, 16843487, 2130969131, 2130969132, 2130969219, 2130969220,
		2130969436, 2130969796, 2130969797, 2130969798, 2130969803, 2130969804, 2130969805, 2130969809,
		2130969810, 2130969811, 2130969812, 2130969813, 2130969817, 2130969818, 2130969819, 2130969852,
		2130969853, 2130969854, 2130969859, 2130969860, 2130969861
	};

	public static final int[] ATTRS_7F040436_3 = new int[] {
		2130969654, 2130969655, 2130969656
	};

	/**
	 * Every position from 0 to 9 has a constant. INDEX_0 reaches 16843039, the same id that opens
	 * ATTRS_0101011F_24 and ATTRS_0101011F_8, and INDEX_9 reaches 2130969628.
	 */
	public static final int[] ATTRS_0101011F_10 = new int[] {
		16843039, 2130968610, 2130968626, 2130968656, 2130968659, 2130968660, 2130968982, 2130969388,
		2130969620, 2130969628
	};
	public static final int ATTRS_0101011F_10_INDEX_0 = 0;
	public static final int ATTRS_0101011F_10_INDEX_1 = 1;
	public static final int ATTRS_0101011F_10_INDEX_2 = 2;
	public static final int ATTRS_0101011F_10_INDEX_3 = 3;
	public static final int ATTRS_0101011F_10_INDEX_4 = 4;
	public static final int ATTRS_0101011F_10_INDEX_5 = 5;
	public static final int ATTRS_0101011F_10_INDEX_6 = 6;
	public static final int ATTRS_0101011F_10_INDEX_7 = 7;
	public static final int ATTRS_0101011F_10_INDEX_8 = 8;
	public static final int ATTRS_0101011F_10_INDEX_9 = 9;

	public static final int[] ATTRS_010100B2_5 = new int[] {
		16842930, 16843126, 16843131, 16843362, 2130969572
	};

	/**
	 * Same first id as ATTRS_010100D0_2, but position 1 holds 2130968879 here and 16843161 there.
	 * The same offset reaches different ids.
	 */
	public static final int[] ATTRS_010100D0_2_ALT = new int[] {
		16842960, 2130968879
	};

	/**
	 * Matches ATTRS_0101011C_6 element by element, but it is a distinct array object, so ==
	 * between the two is false.
	 */
	public static final int[] ATTRS_0101011C_6_ALT = new int[] {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};

	public static final int[] ATTRS_01010199_1 = new int[] {
		16843161
	};

	public static final int[] ATTRS_7F04016E_1 = new int[] {
		2130968942
	};

	public static final int[] ATTRS_01010124_14 = new int[] {
		16843044, 16843045, 16843074, 2130969640, 2130969662, 2130969703, 2130969704, 2130969706,
		2130969806, 2130969807, 2130969808, 2130969851, 2130969863, 2130969864
	};

	/**
	 * Its one id, 2130969890, is also the last entry of ATTRS_01010107_11 and ATTRS_7F04009C_2.
	 * Here INDEX_0 reaches it.
	 */
	public static final int[] ATTRS_7F040522_1 = new int[] {
		2130969890
	};
	public static final int ATTRS_7F040522_1_INDEX_0 = 0;

	public static final int[] ATTRS_01010002_3 = new int[] {
		16842754, 16842994, 16843087
	};

	/**
	 * Every position from 0 to 26 has a constant. Positions 0 to 21 run from 2130969707 to
	 * 2130969728 without gaps. After that, 2130969729 and 2130969732 are skipped, so INDEX_22
	 * reaches 2130969730 and INDEX_26 reaches 2130969735.
	 */
	public static final int[] ATTRS_7F04046B_27 = new int[] {
		2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714,
		2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722,
		2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969730, 2130969731,
		2130969733, 2130969734, 2130969735
	};
	public static final int ATTRS_7F04046B_27_INDEX_0 = 0;
	public static final int ATTRS_7F04046B_27_INDEX_1 = 1;
	public static final int ATTRS_7F04046B_27_INDEX_2 = 2;
	public static final int ATTRS_7F04046B_27_INDEX_3 = 3;
	public static final int ATTRS_7F04046B_27_INDEX_4 = 4;
	public static final int ATTRS_7F04046B_27_INDEX_5 = 5;
	public static final int ATTRS_7F04046B_27_INDEX_6 = 6;
	public static final int ATTRS_7F04046B_27_INDEX_7 = 7;
	public static final int ATTRS_7F04046B_27_INDEX_8 = 8;
	public static final int ATTRS_7F04046B_27_INDEX_9 = 9;
	public static final int ATTRS_7F04046B_27_INDEX_10 = 10;
	public static final int ATTRS_7F04046B_27_INDEX_11 = 11;
	public static final int ATTRS_7F04046B_27_INDEX_12 = 12;
	public static final int ATTRS_7F04046B_27_INDEX_13 = 13;
	public static final int ATTRS_7F04046B_27_INDEX_14 = 14;
	public static final int ATTRS_7F04046B_27_INDEX_15 = 15;
	public static final int ATTRS_7F04046B_27_INDEX_16 = 16;
	public static final int ATTRS_7F04046B_27_INDEX_17 = 17;
	public static final int ATTRS_7F04046B_27_INDEX_18 = 18;
	public static final int ATTRS_7F04046B_27_INDEX_19 = 19;
	public static final int ATTRS_7F04046B_27_INDEX_20 = 20;
	public static final int ATTRS_7F04046B_27_INDEX_21 = 21;
	public static final int ATTRS_7F04046B_27_INDEX_22 = 22;
	public static final int ATTRS_7F04046B_27_INDEX_23 = 23;
	public static final int ATTRS_7F04046B_27_INDEX_24 = 24;
	public static final int ATTRS_7F04046B_27_INDEX_25 = 25;
	public static final int ATTRS_7F04046B_27_INDEX_26 = 26;

	/**
	 * The constants cover positions 0 to 10, 12 and 14. Positions 11, 13 and 15, which hold
	 * 16844165, 2130969111 and 2130969792, have none. INDEX_0 reaches 16842901, which is
	 * 0x01010095.
	 */
	public static final int[] ATTRS_01010095_16 = new int[] {
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
		16843108, 16843692, 16844165, 2130969101, 2130969111, 2130969743, 2130969792
	};
	public static final int ATTRS_01010095_16_INDEX_0 = 0;
	public static final int ATTRS_01010095_16_INDEX_1 = 1;
	public static final int ATTRS_01010095_16_INDEX_2 = 2;
	public static final int ATTRS_01010095_16_INDEX_3 = 3;
	public static final int ATTRS_01010095_16_INDEX_4 = 4;
	public static final int ATTRS_01010095_16_INDEX_5 = 5;
	public static final int ATTRS_01010095_16_INDEX_6 = 6;
	public static final int ATTRS_01010095_16_INDEX_7 = 7;
	public static final int ATTRS_01010095_16_INDEX_8 = 8;
	public static final int ATTRS_01010095_16_INDEX_9 = 9;
	public static final int ATTRS_01010095_16_INDEX_10 = 10;
	public static final int ATTRS_01010095_16_INDEX_12 = 12;
	public static final int ATTRS_01010095_16_INDEX_14 = 14;

	public static final int[] ATTRS_7F0404BB_1 = new int[] {
		2130969787
	};
	public static final int ATTRS_7F0404BB_1_INDEX_0 = 0;

	/**
	 * The constants cover positions 0 to 61 and 64 to 73. Positions 62 and 63 hold 2130969620 and
	 * 2130969628 and have none. INDEX_73 reaches the last of the 74 ids, 2130969701.
	 */
	public static final int[] ATTRS_0101000E_74 = new int[] {
		16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968704, 2130968705,
		2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713,
		2130968714, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968920,
		2130968921, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994,
		2130968995, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969007,
		2130969008, 2130969011, 2130969135, 2130969136, 2130969137, 2130969138, 2130969145, 2130969146,
		2130969147, 2130969148, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969566,
		2130969567, 2130969568, 2130969575, 2130969576, 2130969577, 2130969620, 2130969628, 2130969666,
		2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969699, 2130969700,
		2130969701
	};
	public static final int ATTRS_0101000E_74_INDEX_0 = 0;
	public static final int ATTRS_0101000E_74_INDEX_1 = 1;
	public static final int ATTRS_0101000E_74_INDEX_2 = 2;
	public static final int ATTRS_0101000E_74_INDEX_3 = 3;
	public static final int ATTRS_0101000E_74_INDEX_4 = 4;
	public static final int ATTRS_0101000E_74_INDEX_5 = 5;
	public static final int ATTRS_0101000E_74_INDEX_6 = 6;
	public static final int ATTRS_0101000E_74_INDEX_7 = 7;
	public static final int ATTRS_0101000E_74_INDEX_8 = 8;
	public static final int ATTRS_0101000E_74_INDEX_9 = 9;
	public static final int ATTRS_0101000E_74_INDEX_10 = 10;
	public static final int ATTRS_0101000E_74_INDEX_11 = 11;
	public static final int ATTRS_0101000E_74_INDEX_12 = 12;
	public static final int ATTRS_0101000E_74_INDEX_13 = 13;
	public static final int ATTRS_0101000E_74_INDEX_14 = 14;
	public static final int ATTRS_0101000E_74_INDEX_15 = 15;
	public static final int ATTRS_0101000E_74_INDEX_16 = 16;
	public static final int ATTRS_0101000E_74_INDEX_17 = 17;
	public static final int ATTRS_0101000E_74_INDEX_18 = 18;
	public static final int ATTRS_0101000E_74_INDEX_19 = 19;
	public static final int ATTRS_0101000E_74_INDEX_20 = 20;
	public static final int ATTRS_0101000E_74_INDEX_21 = 21;
	public static final int ATTRS_0101000E_74_INDEX_22 = 22;
	public static final int ATTRS_0101000E_74_INDEX_23 = 23;
	public static final int ATTRS_0101000E_74_INDEX_24 = 24;
	public static final int ATTRS_0101000E_74_INDEX_25 = 25;
	public static final int ATTRS_0101000E_74_INDEX_26 = 26;
	public static final int ATTRS_0101000E_74_INDEX_27 = 27;
	public static final int ATTRS_0101000E_74_INDEX_28 = 28;
	public static final int ATTRS_0101000E_74_INDEX_29 = 29;
	public static final int ATTRS_0101000E_74_INDEX_30 = 30;
	public static final int ATTRS_0101000E_74_INDEX_31 = 31;
	public static final int ATTRS_0101000E_74_INDEX_32 = 32;
	public static final int ATTRS_0101000E_74_INDEX_33 = 33;
	public static final int ATTRS_0101000E_74_INDEX_34 = 34;
	public static final int ATTRS_0101000E_74_INDEX_35 = 35;
	public static final int ATTRS_0101000E_74_INDEX_36 = 36;
	public static final int ATTRS_0101000E_74_INDEX_37 = 37;
	public static final int ATTRS_0101000E_74_INDEX_38 = 38;
	public static final int ATTRS_0101000E_74_INDEX_39 = 39;
	public static final int ATTRS_0101000E_74_INDEX_40 = 40;
	public static final int ATTRS_0101000E_74_INDEX_41 = 41;
	public static final int ATTRS_0101000E_74_INDEX_42 = 42;
	public static final int ATTRS_0101000E_74_INDEX_43 = 43;
	public static final int ATTRS_0101000E_74_INDEX_44 = 44;
	public static final int ATTRS_0101000E_74_INDEX_45 = 45;
	public static final int ATTRS_0101000E_74_INDEX_46 = 46;
	public static final int ATTRS_0101000E_74_INDEX_47 = 47;
	public static final int ATTRS_0101000E_74_INDEX_48 = 48;
	public static final int ATTRS_0101000E_74_INDEX_49 = 49;
	public static final int ATTRS_0101000E_74_INDEX_50 = 50;
	public static final int ATTRS_0101000E_74_INDEX_51 = 51;
	public static final int ATTRS_0101000E_74_INDEX_52 = 52;
	public static final int ATTRS_0101000E_74_INDEX_53 = 53;
	public static final int ATTRS_0101000E_74_INDEX_54 = 54;
	public static final int ATTRS_0101000E_74_INDEX_55 = 55;
	public static final int ATTRS_0101000E_74_INDEX_56 = 56;
	public static final int ATTRS_0101000E_74_INDEX_57 = 57;
	public static final int ATTRS_0101000E_74_INDEX_58 = 58;
	public static final int ATTRS_0101000E_74_INDEX_59 = 59;
	public static final int ATTRS_0101000E_74_INDEX_60 = 60;
	public static final int ATTRS_0101000E_74_INDEX_61 = 61;
	public static final int ATTRS_0101000E_74_INDEX_64 = 64;
	public static final int ATTRS_0101000E_74_INDEX_65 = 65;
	public static final int ATTRS_0101000E_74_INDEX_66 = 66;
	public static final int ATTRS_0101000E_74_INDEX_67 = 67;
	public static final int ATTRS_0101000E_74_INDEX_68 = 68;
	public static final int ATTRS_0101000E_74_INDEX_69 = 69;
	public static final int ATTRS_0101000E_74_INDEX_70 = 70;
	public static final int ATTRS_0101000E_74_INDEX_71 = 71;
	public static final int ATTRS_0101000E_74_INDEX_72 = 72;
	public static final int ATTRS_0101000E_74_INDEX_73 = 73;

	/**
	 * Shares only position 0, 16842804, with ATTRS_01010034_3. Its INDEX_1 and INDEX_2 reach
	 * 2130968996 and 2130968997, not the 16844159 and 2130969311 of that array.
	 */
	public static final int[] ATTRS_01010034_3_ALT = new int[] {
		16842804, 2130968996, 2130968997
	};
	public static final int ATTRS_01010034_3_ALT_INDEX_0 = 0;
	public static final int ATTRS_01010034_3_ALT_INDEX_1 = 1;
	public static final int ATTRS_01010034_3_ALT_INDEX_2 = 2;

	/**
	 * Thirty ids opening with 16842927, like ATTRS_010100AF_11 and ATTRS_010100AF_9, with no INDEX
	 * constants declared.
	 */
	public static final int[] ATTRS_010100AF_30 = new int[] {
		16842927, 16843072, 2130968723, 2130968800, 2130968801, 2130968882, 2130968883, 2130968884,
		2130968885, 2130968886, 2130968887, 2130969330, 2130969332, 2130969389, 2130969430, 2130969507,
		2130969508, 2130969572, 2130969694, 2130969696, 2130969697, 2130969823, 2130969827, 2130969828,
		2130969829, 2130969830, 2130969831, 2130969832, 2130969834, 2130969835
	};

	public static final int[] ATTRS_01010034_9 = new int[] {
		16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659, 2130969637
	};

	/**
	 * Its eleven ids match positions 1 to 11 of ATTRS_0101031F_18, so any id here sits one slot
	 * lower than it does in that array.
	 */
	public static final int[] ATTRS_01010320_11 = new int[] {
		16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
		16843770, 16843840
	};

	/**
	 * Eleven ids opening with 16842960, like the other 010100D0 arrays, with no INDEX constants
	 * declared.
	 */
	public static final int[] ATTRS_010100D0_11 = new int[] {
		16842960, 2130968648, 2130968876, 2130968877, 2130968977, 2130969238, 2130969475, 2130969546,
		2130969665, 2130969865, 2130969867
	};

	public static final int[] ATTRS_7F04012F_5 = new int[] {
		2130968879, 2130969591, 2130969592, 2130969593, 2130969594
	};

	/**
	 * Its first id, 16842752, is the lowest first id in the class. Position 1 holds 16842970, an
	 * id also found at position 1 of ATTRS_01010034_29.
	 */
	public static final int[] ATTRS_01010000_5 = new int[] {
		16842752, 16842970, 2130969531, 2130969534, 2130969794
	};

	/**
	 * Its last two ids, 2130968659 and 2130968660, also sit side by side at positions 1 and 2 of
	 * ATTRS_0101000E_17 and at positions 6 and 7 of ATTRS_010100D4_22.
	 */
	public static final int[] ATTRS_010100D4_3 = new int[] {
		16842964, 2130968659, 2130968660
	};

	/**
	 * Holds only 16842948, the id found at position 0 of every other 010100C4 array.
	 */
	public static final int[] ATTRS_010100C4_1 = new int[] {
		16842948
	};

	/**
	 * Holds 16842960, 16842994 and 16842995. The middle id also opens ATTRS_010100F2_8, so here it
	 * sits at position 1 while there it sits at position 0.
	 */
	public static final int[] ATTRS_010100D0_3 = new int[] {
		16842960, 16842994, 16842995
	};
}
