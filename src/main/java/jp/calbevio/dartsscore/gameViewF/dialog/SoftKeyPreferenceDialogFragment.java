/*
 * Edits the soft keyboard preferences. It loads five values from the default SharedPreferences,
 * falling back to the *_default constants, and presets one radio button and four checkboxes from
 * them. On OK it reads the view state back, writes it under the same keys and passes the same five
 * values to the target fragment's SoftKeyPreferenceDialogListener. The keyboard choice is stored
 * as an int (KEY_NONE, KEY_1 or KEY_2) and the other four choices as booleans.
 */
package jp.calbevio.dartsscore.gameViewF.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.SetGames;

public class SoftKeyPreferenceDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	
	/**
	 * These key strings name the stored preferences. Changing one makes previously saved values
	 * unreachable, and code reading them falls back to the defaults.
	 */
	public static final String pKeyboard_string = "Button_keyboard";
	public static final String pDIButton1 = "Button_41_45_81_85";
	public static final String pDIButton2 = "Button_60_100_140_180";
	public static final String pOPFinish = "Button_finish";
	public static final String pOPInputSupport = "Button_support";
	
	public static final int KEY_NONE = 0;
	public static final int KEY_1 = 1;
	public static final int KEY_2 = 2;
	
	/**
	 * The defaults serve two cases: when a key has never been saved, and, on OK, when a checkbox
	 * is absent from the layout.
	 */
	public static final int iKeyboard_default = KEY_1;
	public static final boolean bDIButton1_default = true;
	public static final boolean bDIButton2_default = true;
	public static final boolean bOPFinish_default = true;
	public static final boolean bOPInputSupport_default = false;
	
	int gameId = 0;
	View dlgView = null;

	public SoftKeyPreferenceDialogFragment(){
		super();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		//ビルダー取得
		AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
		dlg.setTitle(getResources().getString(R.string.dialog_sofykey_pre_title))
			.setPositiveButton("OK", this)
			.setCancelable(true);
		//LayoutViewの取得
		dlgView = dlg.create().getLayoutInflater().inflate(R.layout.softkey_preference_dialog,null);
		
		//現在の設定を読み込む
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Reading uses the same default constants that onClick writes back, so an untouched dialog
		// saves exactly what it loaded.
		int iKeyboard = pre.getInt(pKeyboard_string, iKeyboard_default);
		boolean bDIButton1 = pre.getBoolean(pDIButton1, bDIButton1_default);
		boolean bDIButton2 = pre.getBoolean(pDIButton2, bDIButton2_default);
		boolean bOPFinish = pre.getBoolean(pOPFinish, bOPFinish_default);
		boolean bOPInputSupport = pre.getBoolean(pOPInputSupport, bOPInputSupport_default);
		//読み込んだ設定値を反映
		RadioButton r = null;
		// Any stored value other than KEY_NONE or KEY_2 (for example 5) checks the key1 button,
		// matching the KEY_1 default.
		if(iKeyboard == KEY_NONE)
			r = (RadioButton)dlgView.findViewById(R.id.radioButton_none);
		else if(iKeyboard == KEY_2) 
			r = (RadioButton)dlgView.findViewById(R.id.radioButton_key2);
		else
			r = (RadioButton)dlgView.findViewById(R.id.radioButton_key1);
		// The null checks let a layout lacking one of these views still open, leaving that control
		// in its inflated state.
		if(r!=null)
			r.setChecked(true);
		CheckBox v = (CheckBox)dlgView.findViewById(R.id.checkBox_dib_1);
		if(v!=null)v.setChecked(bDIButton1);
		CheckBox v1 = (CheckBox)dlgView.findViewById(R.id.checkBox_dib_2);
		if(v1!=null)v1.setChecked(bDIButton2);
		CheckBox v2 = (CheckBox)dlgView.findViewById(R.id.CheckBox_finishbutton);
		if(v2!=null)v2.setChecked(bOPFinish);
		CheckBox v3 = (CheckBox)dlgView.findViewById(R.id.CheckBox_inputsupport);
		if(v3!=null)v3.setChecked(bOPInputSupport);
		
		dlg.setView(dlgView);
		return dlg.create();
	}

	//呼び出し元からリスナーを取得
	private SoftKeyPreferenceDialogListener getListener(){
		return (getTargetFragment() instanceof SoftKeyPreferenceDialogListener ?
			(SoftKeyPreferenceDialogListener) getTargetFragment() : null);
	}	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//選択値（仮）の取得
		if(dlgView != null){
			//ソフトキーボード選択を取得
			RadioGroup group = (RadioGroup)dlgView.findViewById(R.id.radiogroup);
			// This mirrors the loading mapping. KEY_1 is kept when the group is missing or when
			// neither key2 nor none is checked.
			int iKeyboard = KEY_1;
			if(group!=null){
				if(group.getCheckedRadioButtonId() == R.id.radioButton_key2)
					iKeyboard = KEY_2;
				else if(group.getCheckedRadioButtonId() == R.id.radioButton_none)
					iKeyboard = KEY_NONE;
			}
			//chechboxの取得
			boolean bDIButton1 = getCheckbox(R.id.checkBox_dib_1,bDIButton1_default);
			boolean bDIButton2 = getCheckbox(R.id.checkBox_dib_2,bDIButton2_default);
			boolean bOPFinish = getCheckbox(R.id.CheckBox_finishbutton,bOPFinish_default);
			boolean bOPInputSupport = getCheckbox(R.id.CheckBox_inputsupport,bOPInputSupport_default);
			//値の書き込み
			SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor e = pre.edit();
			e.putInt(pKeyboard_string, iKeyboard);
			e.putBoolean(pDIButton1, bDIButton1);
			e.putBoolean(pDIButton2, bDIButton2);
			e.putBoolean(pOPFinish, bOPFinish);
			e.putBoolean(pOPInputSupport, bOPInputSupport);
			// commit writes synchronously, so the new values are already stored when the listener
			// below is notified.
			e.commit();
			//リスナーに通知
			getListener().onClickOK_softkeyPreferenceDialog(iKeyboard, bDIButton1, bDIButton2, bOPFinish, bOPInputSupport);
		}
		
	}

	/**
	 * チェックボックスを取得
	 * @param id チェックボックスのID
	 * @param def IDが見つからない場合の値
	 * @return チェックの場合true,チェックなしの場合false,IDが見つからない場合はdef
	 */
	public boolean getCheckbox(int id,boolean def){
		// Returns the box's checked state, or def when the id is absent or is not a CheckBox.
		if(dlgView!=null){
			View v = dlgView.findViewById(id);
			if(v!=null && v instanceof CheckBox){
				CheckBox c = (CheckBox)v;
				return c.isChecked();
			}
		}
		return def;
	}
	
	/**
	 * Only onClickOK_softkeyPreferenceDialog is called from this class. It receives the values
	 * just saved.
	 */
	public interface SoftKeyPreferenceDialogListener{
		public SetGames getSetGames_shareChoiceDialog();
		public void onClickOK_softkeyPreferenceDialog(int keyboard,boolean button1,boolean button2,boolean finish,boolean inputSupport);
	}
	
}
