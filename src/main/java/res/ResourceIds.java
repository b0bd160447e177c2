/*
 * Holds fixed integer arrays of attribute identifiers, together with int constants whose value
 * equals the number after their underscore. Each constant's prefix matches one array name, and
 * every constant is smaller than that array's length, so it can serve as a position into that
 * array. Some arrays have no constants, and within an array only some positions may have one. The
 * class runs no code; it is only a table of static data.
 */
package res;

// 样式属性数组及各属性在数组中的下标
public final class ResourceIds {
    /**
     * Constants of different prefixes are interleaved. Being static final ints set from literals,
     * they are compile-time constants that javac copies into calling code, so a changed value
     * reaches other classes only after those are recompiled.
     */
    public static final int buttonAttrs_2=2;
    public static final int colorAttrs_1=1;
    public static final int dialogAttrs_4=4;
    public static final int sliderAttrs_2=2;
    public static final int tooltipAttrs_0=0;
    public static final int buttonAttrs_3=3;
    /**
     * colorAttrs has 127 entries, so valid positions run 0 to 126; its constants are 0, 1, 86 and
     * 116 through 126, with colorAttrs_126 naming the last entry.
     */
    public static final int colorAttrs_86=86;
    public static final int dialogAttrs_5=5;
    public static final int sliderAttrs_3=3;
    public static final int tooltipAttrs_1=1;
    public static final int buttonAttrs_4=4;
    public static final int colorAttrs_116=116;
    public static final int dialogAttrs_6=6;
    public static final int sliderAttrs_4=4;
    public static final int tooltipAttrs_2=2;
    public static final int buttonAttrs_5=5;
    public static final int colorAttrs_117=117;
    public static final int dialogAttrs_7=7;
    public static final int colorAttrs_118=118;
    public static final int dialogAttrs_8=8;
    public static final int colorAttrs_119=119;
    public static final int dialogAttrs_9=9;
    /**
     * sizeAttrs2 has 16 entries and constants only for positions 0 to 2 and 10 to 15; positions 3
     * to 9 have none.
     */
    public static final int sizeAttrs2_0=0;
    public static final int imageAttrs_0=0;
    public static final int colorAttrs_120=120;
    /**
     * dialogAttrs has 23 entries and a constant for every position from 0 to 22, so dialogAttrs_22
     * names its last entry.
     */
    public static final int dialogAttrs_10=10;
    public static final int sizeAttrs2_1=1;
    public static final int imageAttrs_1=1;
    public static final int colorAttrs_121=121;
    public static final int dialogAttrs_11=11;
    public static final int sizeAttrs2_2=2;
    public static final int imageAttrs_2=2;
    public static final int colorAttrs_122=122;
    public static final int dialogAttrs_12=12;
    public static final int sizeAttrs2_10=10;
    public static final int imageAttrs_3=3;
    public static final int colorAttrs_123=123;
    public static final int dialogAttrs_13=13;
    public static final int sizeAttrs2_11=11;
    public static final int imageAttrs_4=4;
    public static final int colorAttrs_124=124;
    public static final int dialogAttrs_14=14;
    public static final int sizeAttrs2_12=12;
    public static final int imageAttrs_5=5;
    public static final int colorAttrs_125=125;
    public static final int dialogAttrs_15=15;
    public static final int sizeAttrs2_13=13;
    public static final int imageAttrs_6=6;
    public static final int colorAttrs_126=126;
    public static final int dialogAttrs_16=16;
    public static final int sizeAttrs2_14=14;
    public static final int imageAttrs_7=7;
    public static final int dialogAttrs_17=17;
    public static final int sizeAttrs2_15=15;
    public static final int sizeAttrs_0=0;
    public static final int dialogAttrs_18=18;
    public static final int dialogAttrs_19=19;
    /**
     * switchAttrs2 has 30 entries; constants cover 0 and 2 through 29, leaving position 1 without
     * one. switchAttrs, a separate array, has no constants.
     */
    public static final int switchAttrs2_0=0;
    /**
     * textAttrs has four entries and constants only for positions 1 to 3.
     */
    public static final int textAttrs_1=1;
    public static final int paddingAttrs_0=0;
    public static final int dialogAttrs_20=20;
    public static final int switchAttrs2_2=2;
    public static final int textAttrs_2=2;
    public static final int paddingAttrs_1=1;
    public static final int dialogAttrs_21=21;
    public static final int switchAttrs2_3=3;
    public static final int textAttrs_3=3;
    public static final int paddingAttrs_2=2;
    public static final int dialogAttrs_22=22;
    public static final int switchAttrs2_4=4;
    public static final int paddingAttrs_3=3;
    public static final int switchAttrs2_5=5;
    public static final int viewAttrs_0=0;
    /**
     * tabAttrs has nine entries, with constants only at 1, 5, 7 and 8.
     */
    public static final int tabAttrs_1=1;
    public static final int switchAttrs2_6=6;
    public static final int viewAttrs_1=1;
    public static final int marginAttrs_0=0;
    public static final int tabAttrs_5=5;
    public static final int switchAttrs2_7=7;
    public static final int viewAttrs_2=2;
    public static final int marginAttrs_1=1;
    public static final int tabAttrs_7=7;
    public static final int switchAttrs2_8=8;
    public static final int viewAttrs_3=3;
    public static final int marginAttrs_2=2;
    public static final int tabAttrs_8=8;
    public static final int switchAttrs2_9=9;
    public static final int marginAttrs_3=3;
    public static final int switchAttrs2_10=10;
    public static final int listAttrs_0=0;
    /**
     * progressAttrs has three entries, with constants at 0 and 2 only.
     */
    public static final int progressAttrs_0=0;
    public static final int switchAttrs2_11=11;
    public static final int listAttrs_1=1;
    public static final int progressAttrs_2=2;
    public static final int switchAttrs2_12=12;
    /**
     * attrs has 29 entries; its constants are 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22 and 25 to 28,
     * so attrs_28 names the last entry.
     */
    public static final int attrs_0=0;
    public static final int listAttrs_2=2;
    public static final int cardAttrs_0=0;
    public static final int switchAttrs2_13=13;
    public static final int attrs_1=1;
    public static final int listAttrs_3=3;
    public static final int cardAttrs_1=1;
    public static final int switchAttrs2_14=14;
    public static final int attrs_2=2;
    public static final int listAttrs_4=4;
    public static final int cardAttrs_2=2;
    public static final int chipAttrs_0=0;
    public static final int switchAttrs2_15=15;
    public static final int attrs_3=3;
    public static final int listAttrs_5=5;
    public static final int cardAttrs_3=3;
    public static final int chipAttrs_1=1;
    public static final int switchAttrs2_16=16;
    public static final int attrs_7=7;
    public static final int listAttrs_6=6;
    public static final int cardAttrs_4=4;
    public static final int switchAttrs2_17=17;
    public static final int attrs_9=9;
    public static final int cardAttrs_5=5;
    public static final int checkAttrs_0=0;
    public static final int switchAttrs2_18=18;
    public static final int attrs_10=10;
    /**
     * styleAttrs has 22 entries; constants run 1 to 15 plus 18 and 19, so positions 0, 16, 17, 20
     * and 21 have none.
     */
    public static final int styleAttrs_1=1;
    public static final int cardAttrs_6=6;
    public static final int checkAttrs_1=1;
    public static final int switchAttrs2_19=19;
    public static final int attrs_12=12;
    public static final int styleAttrs_2=2;
    public static final int cardAttrs_7=7;
    public static final int checkAttrs_2=2;
    public static final int switchAttrs2_20=20;
    public static final int attrs_13=13;
    public static final int styleAttrs_3=3;
    public static final int cardAttrs_8=8;
    public static final int checkAttrs_3=3;
    public static final int switchAttrs2_21=21;
    public static final int attrs_14=14;
    public static final int styleAttrs_4=4;
    public static final int checkAttrs_4=4;
    public static final int switchAttrs2_22=22;
    public static final int attrs_15=15;
    public static final int styleAttrs_5=5;
    public static final int checkAttrs_5=5;
    public static final int switchAttrs2_23=23;
    public static final int attrs_17=17;
    public static final int styleAttrs_6=6;
    public static final int scrollAttrs_0=0;
    public static final int checkAttrs_6=6;
    public static final int switchAttrs2_24=24;
    public static final int attrs_20=20;
    public static final int styleAttrs_7=7;
    public static final int scrollAttrs_1=1;
    public static final int checkAttrs_7=7;
    public static final int switchAttrs2_25=25;
    public static final int attrs_22=22;
    public static final int styleAttrs_8=8;
    public static final int checkAttrs_8=8;
    public static final int switchAttrs2_26=26;
    public static final int attrs_25=25;
    public static final int styleAttrs_9=9;
    public static final int menuAttrs_0=0;
    public static final int checkAttrs_9=9;
    public static final int switchAttrs2_27=27;
    public static final int attrs_26=26;
    public static final int styleAttrs_10=10;
    public static final int menuAttrs_1=1;
    public static final int checkAttrs_10=10;
    public static final int switchAttrs2_28=28;
    public static final int attrs_27=27;
    public static final int styleAttrs_11=11;
    public static final int menuAttrs_2=2;
    public static final int checkAttrs_11=11;
    public static final int switchAttrs2_29=29;
    public static final int attrs_28=28;
    public static final int styleAttrs_12=12;
    public static final int menuAttrs_3=3;
    public static final int checkAttrs_12=12;
    public static final int styleAttrs_13=13;
    public static final int menuAttrs_4=4;
    public static final int checkAttrs_13=13;
    /**
     * spinnerAttrs has five entries with constants only at 0 and 4.
     */
    public static final int spinnerAttrs_0=0;
    public static final int themeAttrs_0=0;
    public static final int styleAttrs_14=14;
    public static final int menuAttrs_5=5;
    public static final int checkAttrs_14=14;
    public static final int spinnerAttrs_4=4;
    public static final int styleAttrs_15=15;
    public static final int checkAttrs_15=15;
    /**
     * themeAttrsV_0 and themeAttrs_0 each name the single entry of a one-element array.
     */
    public static final int themeAttrsV_0=0;
    public static final int styleAttrs_18=18;
    public static final int dialogAttrs_0=0;
    public static final int checkAttrs_16=16;
    public static final int dividerAttrs_0=0;
    public static final int styleAttrs_19=19;
    public static final int dialogAttrs_1=1;
    public static final int dividerAttrs_1=1;
    public static final int dialogAttrs_2=2;
    public static final int sliderAttrs_0=0;
    public static final int dividerAttrs_2=2;
    /**
     * buttonAttrs has six entries; constants exist for 0 and 2 to 5 but not for 1.
     */
    public static final int buttonAttrs_0=0;
    public static final int colorAttrs_0=0;
    public static final int dialogAttrs_3=3;
    public static final int sliderAttrs_1=1;

    /**
     * Each array lists its entries in ascending order, and a constant names a position, not a
     * value, so inserting, removing or reordering entries shifts later positions and the matching
     * constants must be renumbered with them. Arrays can share values at different positions: the
     * value at attrs position 3 (attrs_3) is the one at switchAttrs2 position 5 (switchAttrs2_5).
     */
    public static final int[] attrs={2130903094,2130903095,2130903096,2130903137,2130903138,2130903139,2130903140,2130903141,2130903142,2130903144,2130903149,2130903150,2130903169,2130903189,2130903190,2130903191,2130903192,2130903193,2130903198,2130903201,2130903221,2130903229,2130903242,2130903246,2130903247,2130903315,2130903318,2130903347,2130903356};
    /**
     * themeAttrs holds the same single value as the first entry of switchAttrs; likewise listAttrs
     * and styleAttrs begin with the same value, so a value alone does not identify its array.
     */
    public static final int[] themeAttrs={16842931};
    public static final int[] themeAttrsV={16843071};
    /**
     * emptyAttrs and noAttrs are both zero-length, so reading any position from them throws
     * ArrayIndexOutOfBoundsException; neither has a constant.
     */
    public static final int[] emptyAttrs={};
    public static final int[] buttonAttrs={2130903094,2130903095,2130903121,2130903189,2130903318,2130903356};
    /**
     * layoutAttrs, shapeAttrs, badgeAttrs and marginAttrs2 have no position constants in this
     * class.
     */
    public static final int[] layoutAttrs={2130903171,2130903199};
    /**
     * imageAttrs has eight entries, all covered by imageAttrs_0 to imageAttrs_7; its first value
     * is also the second entry of tooltipAttrs.
     */
    public static final int[] imageAttrs={16842994,2130903108,2130903109,2130903210,2130903211,2130903226,2130903301,2130903302};
    public static final int[] noAttrs={};
    public static final int[] textAttrs={16843033,2130903311,2130903345,2130903346};
    public static final int[] viewAttrs={16843074,2130903342,2130903343,2130903344};
    public static final int[] listAttrs={16842804,16843117,16843118,16843119,16843120,16843666,16843667};
    public static final int[] styleAttrs={16842804,2130903089,2130903090,2130903091,2130903092,2130903093,2130903154,2130903155,2130903156,2130903157,2130903159,2130903160,2130903161,2130903162,2130903170,2130903174,2130903176,2130903185,2130903203,2130903205,2130903325,2130903336};
    public static final int[] colorAttrs={16842839,16842926,2130903040,2130903041,2130903042,2130903043,2130903044,2130903045,2130903046,2130903047,2130903048,2130903049,2130903050,2130903051,2130903052,2130903054,2130903055,2130903056,2130903057,2130903058,2130903059,2130903060,2130903061,2130903062,2130903063,2130903064,2130903065,2130903066,2130903067,2130903068,2130903069,2130903070,2130903071,2130903072,2130903076,2130903078,2130903079,2130903080,2130903081,2130903088,2130903100,2130903101,2130903102,2130903103,2130903104,2130903105,2130903110,2130903111,2130903117,2130903118,2130903125,2130903126,2130903127,2130903128,2130903129,2130903130,2130903131,2130903132,2130903133,2130903134,2130903143,2130903146,2130903147,2130903148,2130903151,2130903153,2130903164,2130903165,2130903166,2130903167,2130903168,2130903191,2130903197,2130903206,2130903207,2130903208,2130903209,2130903212,2130903213,2130903214,2130903215,2130903216,2130903217,2130903218,2130903219,2130903220,2130903237,2130903238,2130903239,2130903241,2130903243,2130903285,2130903286,2130903287,2130903288,2130903291,2130903294,2130903295,2130903296,2130903304,2130903305,2130903323,2130903326,2130903327,2130903328,2130903329,2130903330,2130903331,2130903332,2130903333,2130903334,2130903335,2130903357,2130903358,2130903359,2130903360,2130903366,2130903368,2130903369,2130903370,2130903371,2130903372,2130903373,2130903374,2130903375,2130903376,2130903377};
    public static final int[] sizeAttrs={2130903082};
    public static final int[] paddingAttrs={16843016,2130903114,2130903115,2130903116};
    public static final int[] marginAttrs={16843015,2130903106,2130903112,2130903113};
    public static final int[] shapeAttrs={2130903086,2130903087,2130903099,2130903124,2130903158,2130903187,2130903303,2130903338};
    /**
     * cardAttrs has nine entries, all covered by cardAttrs_0 to cardAttrs_8; its first value is
     * also the first entry of switchAttrs2.
     */
    public static final int[] cardAttrs={16842927,16842948,16843046,16843047,16843048,2130903150,2130903152,2130903224,2130903299};
    public static final int[] switchAttrs={16842931,16842996,16842997,16843137};
    public static final int[] scrollAttrs={16843436,16843437};
    public static final int[] menuAttrs={16842766,16842960,16843156,16843230,16843231,16843232};
    /**
     * dialogAttrs starts with 13 smaller values followed by 10 larger ones, so dialogAttrs_12
     * names the last of the smaller group and dialogAttrs_13 the first larger one.
     */
    public static final int[] dialogAttrs={16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,16843235,16843236,16843237,16843375,2130903053,2130903073,2130903074,2130903084,2130903136,2130903194,2130903195,2130903231,2130903298,2130903361};
    public static final int[] tabAttrs={16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130903244,2130903313};
    public static final int[] progressAttrs={16843126,16843465,2130903232};
    public static final int[] badgeAttrs={2130903312};
    public static final int[] chipAttrs={2130903233,2130903236};
    /**
     * checkAttrs has 17 entries and constants for every position 0 to 16; the first four entries
     * are the smaller values, so checkAttrs_4 names the first larger one.
     */
    public static final int[] checkAttrs={16842970,16843039,16843296,16843364,2130903120,2130903135,2130903145,2130903188,2130903196,2130903204,2130903282,2130903283,2130903289,2130903290,2130903314,2130903319,2130903367};
    public static final int[] sliderAttrs={16842930,16843126,16843131,16843362,2130903242};
    public static final int[] marginAttrs2={16843044,16843045,16843074,2130903300,2130903310,2130903321,2130903322,2130903324,2130903339,2130903340,2130903341,2130903362,2130903363,2130903364};
    /**
     * The last four entries of sizeAttrs2, at sizeAttrs2_12 to sizeAttrs2_15, hold the same values
     * as styleAttrs positions 16, 17, 20 and 21, none of which has a styleAttrs constant.
     */
    public static final int[] sizeAttrs2={16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,16843108,16843692,16844165,2130903176,2130903185,2130903325,2130903336};
    public static final int[] switchAttrs2={16842927,16843072,2130903107,2130903122,2130903123,2130903137,2130903138,2130903139,2130903140,2130903141,2130903142,2130903221,2130903222,2130903223,2130903225,2130903227,2130903228,2130903242,2130903315,2130903316,2130903317,2130903347,2130903348,2130903349,2130903350,2130903351,2130903352,2130903353,2130903354,2130903355};
    public static final int[] spinnerAttrs={16842752,16842970,2130903234,2130903235,2130903337};
    public static final int[] dividerAttrs={16842964,2130903097,2130903098};
    /**
     * tooltipAttrs has three entries, all covered by tooltipAttrs_0 to tooltipAttrs_2; its first
     * value also appears at menuAttrs position 1 and dialogAttrs position 2.
     */
    public static final int[] tooltipAttrs={16842960,16842994,16842995};
}
