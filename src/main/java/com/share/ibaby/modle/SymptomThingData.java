/*
 * Supplies two fixed pick lists, symptoms and things, plus lookup maps keyed by their ids. Each
 * list is built on first request and cached in a static field. Later requests return that same
 * list object with every picked flag reset to false, so a selection made earlier does not carry
 * into the next use. getIconMap maps each thing id to its picked drawable, and getSymptomNames
 * maps each symptom id to its name, so a stored id can be turned back into an icon or text.
 */
package com.share.ibaby.modle;

import com.share.ibaby.R;
import com.share.ibaby.entity.Symptom;
import com.share.ibaby.entity.Thing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SymptomThingData {

	/**
	 * Null until the first getSymptoms call; after that, every caller receives this one instance.
	 */
	private static ArrayList<Symptom> symptoms = null;

	private static ArrayList<Symptom> createSymptoms() {
		// Assigns the static field as well as returning it, which is what sends later getSymptoms
		// calls down the reset path.
		symptoms = new ArrayList<Symptom>();
		symptoms.add(
				new Symptom("c523cc909723439d902673e18f7aee6e", "牙龈出血", false));
		symptoms.add(
				new Symptom("b25ace439d494744ac11d49504db13b3", "胎动", false));
		symptoms.add(
				new Symptom("ed9a85a9f10d4a44b6cde9770b2accd7", "入睡困难", false));
		symptoms.add(
				new Symptom("67636d10f989425dabe4513a7eb8cee9", "阴道炎", false));
		symptoms.add(
				new Symptom("0e03e922130b4bad93ebec3b1c203f58", "腿抽筋", false));
		symptoms.add(
				new Symptom("0b3c4e4471a94907b40badaad0ae3720", "流鼻血", false));
		symptoms.add(
				new Symptom("db13b39430d74300a5cf8a106c942102", "高血糖", false));
		symptoms.add(
				new Symptom("5de92883259047dabe1a3d875ef91a74", "高血压", false));

		return symptoms;
	}

	// Reuses the cached list after clearing every picked flag.
	public static ArrayList<Symptom> getSymptoms() {
		// On the first call the new entries were all constructed with picked false, so no reset
		// loop is needed.
		if (symptoms == null) {
			return createSymptoms();
		}
		// Callers share one list, so clearing flags here also clears them for anyone still holding
		// it; a symptom picked on an earlier screen reads false after this call.
		for (int i = 0, size = symptoms.size(); i < size; i++) {
			symptoms.get(i).setPicked(false);
		}
		return symptoms;
	}

	/**
	 * Cached the same way as symptoms: null until the first getThings call.
	 */
	private static ArrayList<Thing> things = null;

	private static ArrayList<Thing> createThings() {
		things = new ArrayList<Thing>();
		// Argument order differs from Symptom: name first, then id, picked drawable, unpicked
		// drawable and the initial picked flag.
		things.add(
				new Thing("产检", "d28f9a9518154f67bdf2f453767c19c1", R.drawable.btn_chanjian_pick, R.drawable.btn_chanjian_unpick, false));
		things.add(
				new Thing("散步", "d3ab0ef4a85b4c70af0f4895f86c5fe4", R.drawable.btn_walk_pick, R.drawable.btn_walk_unpick, false));
		things.add(
				new Thing("体重", "4ecdb06fd90d4e6f8caed707d4f83a9e", R.drawable.btn_tizhong_pick, R.drawable.btn_tizhong_unpick, false));
		// Its picked drawable is btn_tingtaixin, the same resource getIconMap returns for this id.
		things.add(
				new Thing("听胎心", "b2ac3ea704fc487cac4ab11a84809b58", R.drawable.btn_tingtaixin, R.drawable.btn_tingtaixin_unpick, false));
		things.add(
				new Thing("胎教", "f9d60bdadc4e42e984fde6ce05b651c7", R.drawable.btn_taijiao_pick, R.drawable.btn_taijiao_unpick, false));
		things.add(
				new Thing("胎动数", "a2e6ec30d13f4753a7a58956bd55a43f", R.drawable.btn_taidongshu_pick, R.drawable.btn_taidongshu_unpick, false));
		things.add(
				new Thing("运动", "8b0a8d5df54941ee9a3dc5cfac29ebbe", R.drawable.btn_sport_pick, R.drawable.btn_sport_unpick, false));
		things.add(
				new Thing("水果", "abcc3a347c6d4a3f9e086cd45f3fc937", R.drawable.btn_shuigou_pick, R.drawable.btn_shuigou_unpick, false));
		things.add(
				new Thing("性生活", "799ae8bd35784c269aefdaff0034ee7e", R.drawable.btn_sex_pick, R.drawable.btn_sex_unpick, false));
		things.add(
				new Thing("拍照", "faf90338e3f8473abc977d872f16b336", R.drawable.btn_paizhao_pick, R.drawable.btn_paizhao_unpick, false));
		things.add(
				new Thing("音乐", "70bd0abcb1ac42b7b80c011015f7dafc", R.drawable.btn_music_pcik, R.drawable.btn_music_unpcik, false));
		things.add(
				new Thing("钙", "0a0328647c974569a7f596b2fc3aee86", R.drawable.btn_gai_pick, R.drawable.btn_gai_unpick, false));
		things.add(
				new Thing("孕妇课", "b1e17be3e63441e89aa3445f5bd6dd21", R.drawable.btn_yunfuke_pick, R.drawable.btn_yunfuke_unpick, false));
		things.add(
				new Thing("阅读", "9231511081294b1a81b07194b9080585", R.drawable.btn_yuedu_pick, R.drawable.btn_yuedu_unpick, false));
		things.add(
				new Thing("维生素", "967988f3f5a3444bb7f3063dc8ce3827", R.drawable.btn_weishengsu_pick, R.drawable.btn_weishengsu_unpick, false));
		things.add(
				new Thing("出行", "83b166e50f294eaab06dd0999e2a80e1", R.drawable.btn_chuxin_pick, R.drawable.btn_chuxin_unpick, false));
		return things;
	}

	// Reuses the cached list after clearing every picked flag.
	public static ArrayList<Thing> getThings() {
		if (things == null) {
			return createThings();
		}
		// Same reset as getSymptoms: the shared instance comes back with all sixteen flags false.
		for (int i = 0, size = things.size(); i < size; i++) {
			things.get(i).setPicked(false);
		}
		return things;
	}

	private static Map<String, Integer> icons = null;

	/**
	 * Filled once on first call with the sixteen thing ids from createThings, each mapped to its
	 * picked drawable; get with any other id returns null.
	 */
	public static Map<String, Integer> getIconMap() {
		if (icons == null) {
			icons = new HashMap<String, Integer>();
			icons.put("d28f9a9518154f67bdf2f453767c19c1", R.drawable.btn_chanjian_pick);
			icons.put("d3ab0ef4a85b4c70af0f4895f86c5fe4", R.drawable.btn_walk_pick);
			icons.put("4ecdb06fd90d4e6f8caed707d4f83a9e", R.drawable.btn_tizhong_pick);
			icons.put("b2ac3ea704fc487cac4ab11a84809b58", R.drawable.btn_tingtaixin);
			icons.put("f9d60bdadc4e42e984fde6ce05b651c7", R.drawable.btn_taijiao_pick);
			icons.put("a2e6ec30d13f4753a7a58956bd55a43f", R.drawable.btn_taidongshu_pick);
			icons.put("8b0a8d5df54941ee9a3dc5cfac29ebbe", R.drawable.btn_sport_pick);
			icons.put("abcc3a347c6d4a3f9e086cd45f3fc937", R.drawable.btn_shuigou_pick);
			icons.put("799ae8bd35784c269aefdaff0034ee7e", R.drawable.btn_sex_pick);
			icons.put("faf90338e3f8473abc977d872f16b336", R.drawable.btn_paizhao_pick);
			icons.put("70bd0abcb1ac42b7b80c011015f7dafc", R.drawable.btn_music_pcik);
			icons.put("0a0328647c974569a7f596b2fc3aee86", R.drawable.btn_gai_pick);
			icons.put("b1e17be3e63441e89aa3445f5bd6dd21", R.drawable.btn_yunfuke_pick);
			icons.put("9231511081294b1a81b07194b9080585", R.drawable.btn_yuedu_pick);
			icons.put("967988f3f5a3444bb7f3063dc8ce3827", R.drawable.btn_weishengsu_pick);
			icons.put("83b166e50f294eaab06dd0999e2a80e1", R.drawable.btn_chuxin_pick);
		}
		return icons;
	}

	private static Map<String, String> texts = null;

	/**
	 * Filled once with the eight symptom ids and the same names used in createSymptoms. The map
	 * field itself is returned, so changes a caller makes persist for later callers.
	 */
	public static Map<String, String> getSymptomNames() {
		if (texts == null) {
			texts = new HashMap<String, String>();
			texts.put("c523cc909723439d902673e18f7aee6e", "牙龈出血");
			texts.put("b25ace439d494744ac11d49504db13b3", "胎动");
			texts.put("ed9a85a9f10d4a44b6cde9770b2accd7", "入睡困难");
			texts.put("67636d10f989425dabe4513a7eb8cee9", "阴道炎");
			texts.put("0e03e922130b4bad93ebec3b1c203f58", "腿抽筋");
			texts.put("0b3c4e4471a94907b40badaad0ae3720", "流鼻血");
			texts.put("db13b39430d74300a5cf8a106c942102", "高血糖");
			texts.put("5de92883259047dabe1a3d875ef91a74", "高血压");
		}
		return texts;
	}

}
