/*
 * Looks up one of nine fixed sticker packs by its title and builds the combined list of every
 * drawable ID the shop can show. The constructor turns a title into a position, then into the
 * pack's icon array, price and title. Those three values are then read through the getters. The
 * two static methods start from the base arrays mImageIds and mImageIdsIcons and splice each pack
 * in next to a fixed anchor drawable. Both methods apply the same insertions in the same order, so
 * an item at index i in one result matches index i in the other.
 */
package br.com.teltenex.utils;

import br.quarinex.modf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance describes one pack chosen at construction and is not changed afterwards by the
 * shown code; the static arrays are shared by all instances and by the two static builders.
 */
public class ShopPackManager {
	
	/**
	 * The pack positions that getPosition returns and the constructor's switch tests.
	 */
	private static final int TROLLPACKPOSITION = 0;
	private static final int FEMALEPACKPOSITION = 1;
	private static final int AWEPACKPOSITION = 2;
	private static final int MISCPACKPOSITION = 3;
	private static final int FACEPACKPOSITION = 4;
	private static final int ACCPACKPOSITION = 5;
	private static final int XMASPACKPOSITION = 6;
	private static final int ZOMBIEPACKPOSITION = 7;
	private static final int COUNTRIESPACKPOSITION = 8;
	
	/**
	 * Every pack price is 99, and the constructor's default branch also reuses TROLLPACKPRICE, so
	 * an unknown title still reports 99.
	 */
	private static final int TROLLPACKPRICE = 99;
	private static final int FEMALEPACKPRICE = 99;
	private static final int AWEPACKPRICE = 99;
	private static final int MISCPACKPRICE = 99;
	private static final int FACEPACKPRICE = 99;
	private static final int ACCPACKPRICE = 99;
	private static final int XMASPACKPRICE = 99;
	private static final int ZOMBIEPACKPRICE = 99;
	private static final int COUNTRIESPACKPRICE = 99;
	
	/**
	 * These strings are both the keys the constructor matches against, ignoring case, and the
	 * value it stores in title; editing one changes which input strings are accepted.
	 */
	private static final String TROLLPACKTITLE = "Troll Pack";
	private static final String FEMALEPACKTITLE = "Female Pack";
	private static final String AWEPACKTITLE = "Awesome Pack";
	private static final String MISCPACKTITLE = "Misc Pack";
	private static final String FACEPACKTITLE = "Face Pack";
	private static final String ACCPACKTITLE = "Accessory Pack";
	private static final String XMASPACKTITLE = "Xmas Pack";
	private static final String ZOMBIEPACKTITLE = "Zombie Pack";
	private static final String COUNTRIESPACKTITLE = "Countries Pack";
	
	/**
	 * Full-size drawables are read only by getAllMemes; each *PACK array is index-aligned with its
	 * *PACKICONS array (same order, "a"-suffixed names), and both must keep equal length for the
	 * two builder results to line up.
	 */
	private static final Integer[] TROLLPACK = {R.drawable.trolln15,R.drawable.trolln7,R.drawable.trolln6,R.drawable.trolln13,R.drawable.trolln14,R.drawable.trolln11,R.drawable.trolln10,R.drawable.trolln12,R.drawable.trolln1,R.drawable.trolln3,R.drawable.trolln2,R.drawable.trolln4,R.drawable.trolln5,R.drawable.trolln16,R.drawable.trolln8,R.drawable.trolln9};
	/**
	 * The *PACKICONS arrays feed both the constructor, which hands them out as images, and
	 * getAllMemesIcons.
	 */
	private static final Integer[] TROLLPACKICONS = {R.drawable.trolln15a,R.drawable.trolln7a,R.drawable.trolln6a,R.drawable.trolln13a,R.drawable.trolln14a,R.drawable.trolln11a,R.drawable.trolln10a,R.drawable.trolln12a,R.drawable.trolln1a,R.drawable.trolln3a,R.drawable.trolln2a,R.drawable.trolln4a,R.drawable.trolln5a,R.drawable.trolln16a,R.drawable.trolln8a,R.drawable.trolln9a};
	private static final Integer[] FEMALEPACK = {R.drawable.fnew1,R.drawable.fnew9,R.drawable.fnew11,R.drawable.fnew8,R.drawable.fnew10,R.drawable.fnew25,R.drawable.fnew26,R.drawable.fnew2,R.drawable.fnew21,R.drawable.fnew4,R.drawable.fnew5,R.drawable.fnew6,R.drawable.fnew7,R.drawable.fnew20,R.drawable.fnew24,R.drawable.fnew3,R.drawable.fnew22,R.drawable.fnew12,R.drawable.fnew13,R.drawable.fnew27,R.drawable.fnew28,R.drawable.fnew14,R.drawable.fnew15,R.drawable.fnew23,R.drawable.fnew29,R.drawable.fnew30,R.drawable.fnew16,R.drawable.fnew17,R.drawable.fnew18,R.drawable.fnew19};
	private static final Integer[] FEMALEPACKICONS = {R.drawable.fnew1a,R.drawable.fnew9a,R.drawable.fnew11a,R.drawable.fnew8a,R.drawable.fnew10a,R.drawable.fnew25a,R.drawable.fnew26a,R.drawable.fnew2a,R.drawable.fnew21a,R.drawable.fnew4a,R.drawable.fnew5a,R.drawable.fnew6a,R.drawable.fnew7a,R.drawable.fnew20a,R.drawable.fnew24a,R.drawable.fnew3a,R.drawable.fnew22a,R.drawable.fnew12a,R.drawable.fnew13a,R.drawable.fnew27a,R.drawable.fnew28a,R.drawable.fnew14a,R.drawable.fnew15a,R.drawable.fnew23a,R.drawable.fnew29a,R.drawable.fnew30a,R.drawable.fnew16a,R.drawable.fnew17a,R.drawable.fnew18a,R.drawable.fnew19a};
	private static final Integer[] AWEPACK = {R.drawable.awe1,R.drawable.awe2,R.drawable.awe3,R.drawable.awe4,R.drawable.awe5,R.drawable.awe6,R.drawable.awe7,R.drawable.awe8,R.drawable.awe9,R.drawable.awe10,R.drawable.awe15,R.drawable.awe11,R.drawable.awe12,R.drawable.awe13,R.drawable.awe14};
	private static final Integer[] AWEPACKICONS = {R.drawable.awe1a,R.drawable.awe2a,R.drawable.awe3a,R.drawable.awe4a,R.drawable.awe5a,R.drawable.awe6a,R.drawable.awe7a,R.drawable.awe8a,R.drawable.awe9a,R.drawable.awe10a,R.drawable.awe15a,R.drawable.awe11a,R.drawable.awe12a,R.drawable.awe13a,R.drawable.awe14a};
	private static final Integer[] MISCPACK = {R.drawable.misc1,R.drawable.misc2,R.drawable.misc3,R.drawable.misc4,R.drawable.misc5,R.drawable.misc6,R.drawable.misc7,R.drawable.misc8,R.drawable.misc9,R.drawable.misc10,R.drawable.misc11,R.drawable.misc12,R.drawable.misc13,R.drawable.misc14,R.drawable.misc15};
	private static final Integer[] MISCPACKICONS = {R.drawable.misc1a,R.drawable.misc2a,R.drawable.misc3a,R.drawable.misc4a,R.drawable.misc5a,R.drawable.misc6a,R.drawable.misc7a,R.drawable.misc8a,R.drawable.misc9a,R.drawable.misc10a,R.drawable.misc11a,R.drawable.misc12a,R.drawable.misc13a,R.drawable.misc14a,R.drawable.misc15a};
	private static final Integer[] FACEPACK = {R.drawable.face1j,R.drawable.face2,R.drawable.face3,R.drawable.face4,R.drawable.face5,R.drawable.face6,R.drawable.face7,R.drawable.face8,R.drawable.face9,R.drawable.face10,R.drawable.face11,R.drawable.face12,R.drawable.face13,R.drawable.face14,R.drawable.face15};
	private static final Integer[] FACEPACKICONS = {R.drawable.face1ja,R.drawable.face2a,R.drawable.face3a,R.drawable.face4a,R.drawable.face5a,R.drawable.face6a,R.drawable.face7a,R.drawable.face8a,R.drawable.face9a,R.drawable.face10a,R.drawable.face11a,R.drawable.face12a,R.drawable.face13a,R.drawable.face14a,R.drawable.face15a};
	private static final Integer[] ACCPACK = {R.drawable.acc1, R.drawable.acc2, R.drawable.acc3, R.drawable.acc4, R.drawable.acc5, R.drawable.acc6, R.drawable.acc7, R.drawable.acc8, R.drawable.acc9, R.drawable.acc10, R.drawable.acc11, R.drawable.acc12, R.drawable.acc13, R.drawable.acc14, R.drawable.acc15, R.drawable.acc16, R.drawable.acc17, R.drawable.acc18, R.drawable.acc19, R.drawable.acc20, R.drawable.acc21, R.drawable.acc22, R.drawable.acc23, R.drawable.acc24};
	private static final Integer[] ACCPACKICONS = {R.drawable.acc1a, R.drawable.acc2a, R.drawable.acc3a, R.drawable.acc4a, R.drawable.acc5a, R.drawable.acc6a, R.drawable.acc7a, R.drawable.acc8a, R.drawable.acc9a, R.drawable.acc10a, R.drawable.acc11a, R.drawable.acc12a, R.drawable.acc13a, R.drawable.acc14a, R.drawable.acc15a, R.drawable.acc16a, R.drawable.acc17a, R.drawable.acc18a, R.drawable.acc19a, R.drawable.acc20a, R.drawable.acc21a, R.drawable.acc22a, R.drawable.acc23a, R.drawable.acc24a};
	/**
	 * This pack and the zombie, countries and accessory packs are not placed before an anchor but
	 * inserted right after m1, so their relative order comes from the call sequence in the
	 * builders.
	 */
	private static final Integer[] XMASPACK = {R.drawable.xmas0, R.drawable.xmas1, R.drawable.xmas2, R.drawable.xmas3, R.drawable.xmas4, R.drawable.xmas5, R.drawable.xmas6, R.drawable.xmas7, R.drawable.xmas8, R.drawable.xmas9, R.drawable.xmas11, R.drawable.xmas12, R.drawable.xmas13, R.drawable.xmas14, R.drawable.xmas15, R.drawable.xmas16, R.drawable.xmas17, R.drawable.xmas18, R.drawable.xmas19, R.drawable.xmas20, R.drawable.xmas21, R.drawable.xmas22, R.drawable.xmas23, R.drawable.xmas24, R.drawable.xmas25, R.drawable.xmas26, R.drawable.xmas27, R.drawable.xmas28, R.drawable.xmas29, R.drawable.xmas30, R.drawable.xmas35, R.drawable.xmas36, R.drawable.xmas37, R.drawable.xmas38, R.drawable.xmas39, R.drawable.xmas40, R.drawable.xmas41, R.drawable.xmas42, R.drawable.xmas43, R.drawable.xmas44, R.drawable.xmas45, R.drawable.xmasa1, R.drawable.xmasa2, R.drawable.xmasa3, R.drawable.xmasa4, R.drawable.xmasa5, R.drawable.xmasa6, R.drawable.xmasa7, R.drawable.xmasa8};
	private static final Integer[] XMASPACKICONS = {R.drawable.xmas0a, R.drawable.xmas1a, R.drawable.xmas2a, R.drawable.xmas3a, R.drawable.xmas4a, R.drawable.xmas5a, R.drawable.xmas6a, R.drawable.xmas7a, R.drawable.xmas8a, R.drawable.xmas9a, R.drawable.xmas11a, R.drawable.xmas12a, R.drawable.xmas13a, R.drawable.xmas14a, R.drawable.xmas15a, R.drawable.xmas16a, R.drawable.xmas17a, R.drawable.xmas18a, R.drawable.xmas19a, R.drawable.xmas20a, R.drawable.xmas21a, R.drawable.xmas22a, R.drawable.xmas23a, R.drawable.xmas24a, R.drawable.xmas25a, R.drawable.xmas26a, R.drawable.xmas27a, R.drawable.xmas28a, R.drawable.xmas29a, R.drawable.xmas30a, R.drawable.xmas35a, R.drawable.xmas36a, R.drawable.xmas37a, R.drawable.xmas38a, R.drawable.xmas39a, R.drawable.xmas40a, R.drawable.xmas41a, R.drawable.xmas42a, R.drawable.xmas43a, R.drawable.xmas44a, R.drawable.xmas45a, R.drawable.xmasa1a, R.drawable.xmasa2a, R.drawable.xmasa3a, R.drawable.xmasa4a, R.drawable.xmasa5a, R.drawable.xmasa6a, R.drawable.xmasa7a, R.drawable.xmasa8a};
	private static final Integer[] ZOMBIEPACK = {R.drawable.zombie1, R.drawable.zombie2, R.drawable.zombie3, R.drawable.zombie4, R.drawable.zombie5, R.drawable.zombie6, R.drawable.zombie7, R.drawable.zombie8, R.drawable.zombie9, R.drawable.zombie10, R.drawable.zombie11, R.drawable.zombie12, R.drawable.zombie13, R.drawable.zombief1, R.drawable.zombief2, R.drawable.zombief3, R.drawable.zombief4, R.drawable.zombief5, R.drawable.zombieacc1, R.drawable.zombieacc2, R.drawable.zombieacc5, R.drawable.zombieacc3, R.drawable.zombieacc4};
	private static final Integer[] ZOMBIEPACKICONS = {R.drawable.zombie1a, R.drawable.zombie2a, R.drawable.zombie3a, R.drawable.zombie4a, R.drawable.zombie5a, R.drawable.zombie6a, R.drawable.zombie7a, R.drawable.zombie8a, R.drawable.zombie9a, R.drawable.zombie10a, R.drawable.zombie11a, R.drawable.zombie12a, R.drawable.zombie13a, R.drawable.zombief1a, R.drawable.zombief2a, R.drawable.zombief3a, R.drawable.zombief4a, R.drawable.zombief5a, R.drawable.zombieacc1a, R.drawable.zombieacc2a, R.drawable.zombieacc5a, R.drawable.zombieacc3a, R.drawable.zombieacc4a};
	private static final Integer[] COUNTRIESPACK = {R.drawable.cp1, R.drawable.cp2, R.drawable.cp3, R.drawable.cp4, R.drawable.cp5, R.drawable.cp6, R.drawable.cp7, R.drawable.cp8, R.drawable.cp9, R.drawable.cp10, R.drawable.cp11, R.drawable.cp12, R.drawable.cp13, R.drawable.cp14, R.drawable.cp15, R.drawable.cp16, R.drawable.cp17, R.drawable.cp18, R.drawable.cpacc1, R.drawable.cpacc2, R.drawable.cpacc3, R.drawable.cpacc4, R.drawable.cpacc5, R.drawable.cpacc6, R.drawable.cpacc8, R.drawable.cpacc9, R.drawable.cpacc10, R.drawable.cpacc11, R.drawable.cpacc12, R.drawable.cpacc13};
	private static final Integer[] COUNTRIESPACKICONS = {R.drawable.cp1a, R.drawable.cp2a, R.drawable.cp3a, R.drawable.cp4a, R.drawable.cp5a, R.drawable.cp6a, R.drawable.cp7a, R.drawable.cp8a, R.drawable.cp9a, R.drawable.cp10a, R.drawable.cp11a, R.drawable.cp12a, R.drawable.cp13a, R.drawable.cp14a, R.drawable.cp15a, R.drawable.cp16a, R.drawable.cp17a, R.drawable.cp18a, R.drawable.cpacc1a, R.drawable.cpacc2a, R.drawable.cpacc3a, R.drawable.cpacc4a, R.drawable.cpacc5a, R.drawable.cpacc6a, R.drawable.cpacc8a, R.drawable.cpacc9a, R.drawable.cpacc10a, R.drawable.cpacc11a, R.drawable.cpacc12a, R.drawable.cpacc13a};
	/**
	 * Base list that getAllMemes copies before splicing in packs; troll3, adding21, adding16, new5
	 * and m1 are the anchors it searches for, so removing or renaming one of them changes or
	 * breaks the splice.
	 */
	public static Integer[] mImageIds = {
        R.drawable.troll1, R.drawable.troll2, R.drawable.troll3, R.drawable.troll4,
        R.drawable.troll6, R.drawable.troll8, R.drawable.adding16, R.drawable.h1, R.drawable.h3,
        R.drawable.h4, R.drawable.h5, R.drawable.l1, R.drawable.l3, R.drawable.l2,  R.drawable.s2,
        R.drawable.s1, R.drawable.adding11, R.drawable.new4, R.drawable.new5,  R.drawable.genius,
        R.drawable.worm, R.drawable.misc_nerd, R.drawable.adding21, R.drawable.multi1,
        R.drawable.multi2, R.drawable.multi7, R.drawable.multi8, R.drawable.f1,
        R.drawable.f2,  R.drawable.f3, R.drawable.f4, R.drawable.s3, R.drawable.sad3,
        R.drawable.sad5, R.drawable.sad4, R.drawable.sad2,
        R.drawable.new2, R.drawable.n7_1, R.drawable.n11_1, R.drawable.multi3,
        R.drawable.n10, R.drawable.n8, R.drawable.n6, R.drawable.fuck_yea,
        R.drawable.challenge_accepted, R.drawable.angry1, R.drawable.angry3, R.drawable.rage1,
        R.drawable.rage2, R.drawable.multi5, R.drawable.multi6, R.drawable.multi4, R.drawable.d2
        , R.drawable.d3, R.drawable.p1, R.drawable.p2, R.drawable.fap_fap, R.drawable.m1,
        R.drawable.newacc1, R.drawable.newacc2
		};
	
	/**
	 * Parallel to mImageIds entry for entry, with the "a" variant of each drawable; its anchors
	 * troll3a, adding21a, adding16a, new5a and m1a play the same role in getAllMemesIcons.
	 */
	public static Integer[] mImageIdsIcons = {
			R.drawable.troll1a, R.drawable.troll2a, R.drawable.troll3a, R.drawable.troll4a,
	        R.drawable.troll6a, R.drawable.troll8a, R.drawable.adding16a, R.drawable.h1a, R.drawable.h3a,
	        R.drawable.h4a, R.drawable.h5a, R.drawable.l1a, R.drawable.l3a, R.drawable.l2a,  R.drawable.s2a,
	        R.drawable.s1a, R.drawable.adding11a, R.drawable.new4a, R.drawable.new5a,  R.drawable.geniusa,
	        R.drawable.worma, R.drawable.misc_nerda, R.drawable.adding21a, R.drawable.multi1a,
	        R.drawable.multi2a, R.drawable.multi7a, R.drawable.multi8a, R.drawable.f1a,
	        R.drawable.f2a,  R.drawable.f3a, R.drawable.f4a, R.drawable.s3a, R.drawable.sad3a,
	        R.drawable.sad5a, R.drawable.sad4a, R.drawable.sad2a,
	        R.drawable.new2a, R.drawable.n7_1a, R.drawable.n11_1a, R.drawable.multi3a,
	        R.drawable.n10a, R.drawable.n8a, R.drawable.n6a, R.drawable.fuck_yeaa,
	        R.drawable.challenge_accepteda, R.drawable.angry1a, R.drawable.angry3a, R.drawable.rage1a,
	        R.drawable.rage2a, R.drawable.multi5a, R.drawable.multi6a, R.drawable.multi4a, R.drawable.d2a,
	        R.drawable.d3a, R.drawable.p1a, R.drawable.p2a, R.drawable.fap_fapa, R.drawable.m1a,
	        R.drawable.newacc1a, R.drawable.newacc2a
		};

	/**
	 * Stays null when the constructor's title did not match any pack, because the default branch
	 * sets images and price but not title.
	 */
	private String title;
	/**
	 * The initial 0 is always overwritten in the constructor, either with a pack position or with
	 * -1.
	 */
	private int position = 0;
	private int price;
	/**
	 * Public and assigned the static icon array itself, not a copy, so writing an element through
	 * it changes that pack's icons for every instance and for getAllMemesIcons.
	 */
	public Integer[] images;
	
	/**
	 * Resolves the title in two steps: the if-chain maps the string to a position, then the switch
	 * maps the position to the fields. A null pack throws NullPointerException at the first
	 * equalsIgnoreCase call. Surrounding spaces are not trimmed, so " Troll Pack" falls through to
	 * -1.
	 */
	public ShopPackManager(String pack){
		
		// equalsIgnoreCase lets "troll pack" or "TROLL PACK" select position 0, while the stored
		// title is always the canonical constant.
		if(pack.equalsIgnoreCase(TROLLPACKTITLE)){
			position = TROLLPACKPOSITION;
		}else if(pack.equalsIgnoreCase(FEMALEPACKTITLE)){
			position = FEMALEPACKPOSITION;
		}else if(pack.equalsIgnoreCase(AWEPACKTITLE)){
			position = AWEPACKPOSITION;
		}else if(pack.equalsIgnoreCase(MISCPACKTITLE)){
			position = MISCPACKPOSITION;
		}else if(pack.equalsIgnoreCase(FACEPACKTITLE)){
			position = FACEPACKPOSITION;
		}else if(pack.equalsIgnoreCase(ACCPACKTITLE)){
			position = ACCPACKPOSITION;
		}else if(pack.equalsIgnoreCase(XMASPACKTITLE)){
			position = XMASPACKPOSITION;
		}else if(pack.equalsIgnoreCase(ZOMBIEPACKTITLE)){
			position = ZOMBIEPACKPOSITION;
		}else if(pack.equalsIgnoreCase(COUNTRIESPACKTITLE)){
			position = COUNTRIESPACKPOSITION;
		}else{
			// -1 matches no case label, so the switch below takes its default branch and
			// getPosition reports -1 to callers.
			position = -1;
		}
		
		// Each case copies the icon array, price and canonical title for that position; the
		// full-size *PACK arrays are never assigned here.
		switch(position){
		case TROLLPACKPOSITION:
			this.images = ShopPackManager.TROLLPACKICONS;
			this.price = ShopPackManager.TROLLPACKPRICE;
			this.title = ShopPackManager.TROLLPACKTITLE;
			break;
		case FEMALEPACKPOSITION:
			this.images = ShopPackManager.FEMALEPACKICONS;
			this.price = ShopPackManager.FEMALEPACKPRICE;
			this.title = ShopPackManager.FEMALEPACKTITLE;
			break;
		case AWEPACKPOSITION:
			this.images = ShopPackManager.AWEPACKICONS;
			this.price = ShopPackManager.AWEPACKPRICE;
			this.title = ShopPackManager.AWEPACKTITLE;
			break;
		case MISCPACKPOSITION:
			this.images = ShopPackManager.MISCPACKICONS;
			this.price = ShopPackManager.MISCPACKPRICE;
			this.title = ShopPackManager.MISCPACKTITLE;
			break;
		case FACEPACKPOSITION:
			this.images = ShopPackManager.FACEPACKICONS;
			this.price = ShopPackManager.FACEPACKPRICE;
			this.title = ShopPackManager.FACEPACKTITLE;
			break;
		case ACCPACKPOSITION:
			this.images = ShopPackManager.ACCPACKICONS;
			this.price = ShopPackManager.ACCPACKPRICE;
			this.title = ShopPackManager.ACCPACKTITLE;
			break;
		case XMASPACKPOSITION:
			this.images = ShopPackManager.XMASPACKICONS;
			this.price = ShopPackManager.XMASPACKPRICE;
			this.title = ShopPackManager.XMASPACKTITLE;
			break;
		case ZOMBIEPACKPOSITION:
			this.images = ShopPackManager.ZOMBIEPACKICONS;
			this.price = ShopPackManager.ZOMBIEPACKPRICE;
			this.title = ShopPackManager.ZOMBIEPACKTITLE;
			break;
		case COUNTRIESPACKPOSITION:
			this.images = ShopPackManager.COUNTRIESPACKICONS;
			this.price = ShopPackManager.COUNTRIESPACKPRICE;
			this.title = ShopPackManager.COUNTRIESPACKTITLE;
			break;
		// An unknown title yields an empty images array (length 0, not null), price 99 and a null
		// title.
		default:
			this.images = new Integer[0];
			this.price = ShopPackManager.TROLLPACKPRICE;
			break;
		}
	}
	
	public String getTitle(){
		return this.title;
	}
	
	/**
	 * Returns the same array object held in the images field, which is the shared static icon
	 * array for a known pack.
	 */
	public Integer[] getImages(){
		return this.images;
	}
	
	public int getPrice(){
		return this.price;
	}
	
	/**
	 * Returns 0 to 8 for a matched pack or -1 for an unmatched title.
	 */
	public int getPosition(){
		return this.position;
	}
	
	/**
	 * Copies the base icon list, then inserts each pack's icons at an anchor position and returns
	 * the combined array. Its insert calls mirror getAllMemes step for step, which keeps the two
	 * results aligned.
	 */
	public static Integer[] getAllMemesIcons(){
		// The capacity is only a starting size; the list grows as packs are inserted.
		List<Integer> memeList = new ArrayList<Integer>(mImageIds.length);
		for(Integer id: mImageIdsIcons) {
			memeList.add(id);
		}
		
		int index;
		
		// Inserting at index and then incrementing keeps the pack in its own order just before the
		// anchor. Example: troll3a starts at index 2, so the 16 troll icons fill indices 2 to 17
		// and troll3a moves to 18. If an anchor were absent, indexOf would return -1 and add(-1,
		// id) would throw IndexOutOfBoundsException.
		index = memeList.indexOf(R.drawable.troll3a);
    	for(Integer id: ShopPackManager.TROLLPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// Female icons go directly before the first occurrence of adding21a; indexOf always finds
    	// the first match if an anchor appears more than once.
    	index = memeList.indexOf(R.drawable.adding21a);
    	for(Integer id: ShopPackManager.FEMALEPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// Awe icons are placed directly before adding16a.
    	index = memeList.indexOf(R.drawable.adding16a);
    	for(Integer id: ShopPackManager.AWEPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// The anchor is searched again after the awe insert, so misc icons land between the awe
    	// block and adding16a, giving awe, misc, adding16a.
    	index = memeList.indexOf(R.drawable.adding16a);
    	for(Integer id: ShopPackManager.MISCPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// Face icons are placed directly before new5a.
    	index = memeList.indexOf(R.drawable.new5a);
    	for(Integer id: ShopPackManager.FACEPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// The +1 inserts after the anchor instead of before it. If m1a were absent, indexOf would
    	// give -1 and index would be 0, so the block would go to the front of the list without an
    	// exception.
    	index = memeList.indexOf(R.drawable.m1a)+1;
    	for(Integer id: ShopPackManager.XMASPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// Each later block at the same anchor goes directly after m1a, ahead of the earlier
    	// blocks, so zombie ends up before xmas.
    	index = memeList.indexOf(R.drawable.m1a)+1;
    	for(Integer id: ShopPackManager.ZOMBIEPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// Countries icons go directly after m1a, ahead of the zombie and xmas blocks.
    	index = memeList.indexOf(R.drawable.m1a)+1;
    	for(Integer id: ShopPackManager.COUNTRIESPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// After this last insert the tail reads m1a, accessory, countries, zombie, xmas, followed
    	// by the base items that came after m1a.
    	index = memeList.indexOf(R.drawable.m1a)+1;
    	for(Integer id: ShopPackManager.ACCPACKICONS){
    		memeList.add(index,id);
    		index += 1;
    	}

		// Copies the list into a fresh array of exactly the final size, giving the base length
		// plus the sum of all nine pack lengths.
		Integer[] result = new Integer[memeList.size()];
		for(int i=0; i<memeList.size(); i++){
			result[i] = memeList.get(i);
		}
		
		return result;
	}
	
	/**
	 * Same splice as getAllMemesIcons but on the full-size drawables: it starts from mImageIds and
	 * uses the *PACK arrays with the non-"a" anchors. Any change to an anchor or to the insert
	 * order here must also be made there to keep the two arrays index-aligned.
	 */
	public static Integer[] getAllMemes(){
		List<Integer> memeList = new ArrayList<Integer>(mImageIds.length);
		for(Integer id: mImageIds) {
			memeList.add(id);
		}
		
		int index;
		
		// Same example as in the icon builder: troll3 is at index 2, so the troll pack fills
		// indices 2 to 17 and troll3 shifts to 18.
		index = memeList.indexOf(R.drawable.troll3);
    	for(Integer id: ShopPackManager.TROLLPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	index = memeList.indexOf(R.drawable.adding21);
    	for(Integer id: ShopPackManager.FEMALEPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	index = memeList.indexOf(R.drawable.adding16);
    	for(Integer id: ShopPackManager.AWEPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// Searching for adding16 again puts the misc block after the awe block and still before
    	// adding16.
    	index = memeList.indexOf(R.drawable.adding16);
    	for(Integer id: ShopPackManager.MISCPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	index = memeList.indexOf(R.drawable.new5);
    	for(Integer id: ShopPackManager.FACEPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	// The anchor m1 is the last item before the tail; the +1 places each following pack
    	// directly after it, so the final order after m1 is accessory, countries, zombie, xmas.
    	index = memeList.indexOf(R.drawable.m1)+1;
    	for(Integer id: ShopPackManager.XMASPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	index = memeList.indexOf(R.drawable.m1)+1;
    	for(Integer id: ShopPackManager.ZOMBIEPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	index = memeList.indexOf(R.drawable.m1)+1;
    	for(Integer id: ShopPackManager.COUNTRIESPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
    	
    	index = memeList.indexOf(R.drawable.m1)+1;
    	for(Integer id: ShopPackManager.ACCPACK){
    		memeList.add(index,id);
    		index += 1;
    	}
		

		// The result is a new array on each call, so callers may change it without affecting
		// mImageIds or the pack arrays.
		Integer[] result = new Integer[memeList.size()];
		for(int i=0; i<memeList.size(); i++){
			result[i] = memeList.get(i);
		}
		
		return result;
	}

}
