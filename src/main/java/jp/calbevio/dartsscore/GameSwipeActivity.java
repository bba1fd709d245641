/*
 * Hosts a darts game screen whose pages are fragments: a game view chosen by whether the opponent
 * is a robot, plus detail, set-score and graph pages. On a landscape tablet the game view sits in
 * its own container and the pager shows only the other three pages; otherwise the pager shows all
 * four. The Games object and the robot flag come from the launching intent on first start and from
 * the saved bundle after recreation. Fragments it creates or recovers are tracked in one list, and
 * each GamesUpdateNotificationListener event is forwarded to every tracked fragment that also
 * implements that listener.
 */
package jp.calbevio.dartsscore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;

import jp.calbevio.dartsscore.gameModel.Games;
import jp.calbevio.dartsscore.gameModel.GamesUpdateNotificationListener;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameViewF.DartsFragmentActivityInterface;
import jp.calbevio.dartsscore.gameViewF.DataView;
import jp.calbevio.dartsscore.gameViewF.DetailScoreFragment;
import jp.calbevio.dartsscore.gameViewF.GameActivity;
import jp.calbevio.dartsscore.gameViewF.GraphFragment;
import jp.calbevio.dartsscore.gameViewF.SetScoreFragment;
import jp.calbevio.dartsscore.gameViewF.ZeroOneView;
import jp.calbevio.dartsscore.gameViewF.ZeroOneView_vsPerson;
import jp.calbevio.dartsscore.gameViewF.ZeroOneView_vsRobot;

public class GameSwipeActivity extends SherlockFragmentActivity implements GamesUpdateNotificationListener,DartsFragmentActivityInterface{


    public interface ViewPagerEventListener{
        public void onPageActive();
    }

    /**ZeroOneGameの各セットのデータを持つ*/
    private Games games;

    DataView dataView;

    /**
     * Reads a boolean resource, so the answer depends on which resource qualifiers match the
     * device.
     */
    final boolean isTablet() {
        return getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * True only when the tablet resource is set and the current orientation is landscape; this one
     * test decides the layout, the page count and the page offset, and it is recomputed on every
     * call.
     */
    boolean isSeparator(){
        return isTablet()
                && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns the activity's own model reference, not a copy.
     */
    public final Games getGames()
    {
        return games;
    }

    /** Bundle保存キー */
    public static final String BUNDLE_ROBO = "isRobo?";

    /**
     * Chooses between the vs-robot and vs-person game view; it survives recreation through
     * BUNDLE_ROBO.
     */
    private boolean isRobot;

    /**
     *  Objectのか格納
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key must match the intent extra that onCreate reads on a fresh start.
        outState.putSerializable(GameActivity.GameView_Bundle_Game, this.games);
        // Stored as a Boolean object and read back with getBoolean in onCreate.
        outState.putSerializable(BUNDLE_ROBO, this.isRobot);

    }

    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    private static String makeFragmentName(int viewId, int index)
    {
        return "android:switcher:" + viewId + ":" + index;
    }


    /**
     * Maps pager positions to pages; when isSeparator is true every position is shifted by one, so
     * the game view, which is shown outside the pager, is skipped.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
			// position 番目のフラグメントを返す処理
			// getItem は、ViewPager がサイドのページをプリフェッチするために
			// 指定した position のフラグメントを作成するために呼び出されます。

            if (isSeparator()) {
                // Example: on a landscape tablet, pager position 0 becomes 1 and yields a
                // DetailScoreFragment, and position 2 becomes 3 and yields the GraphFragment.
                position++;
            }

            Fragment fragment = null;
            if (position == 0) {
                if (isRobot) {
                    fragment = new ZeroOneView_vsRobot();
                } else {
                    fragment = new ZeroOneView_vsPerson();
                }
            } else if (position == 1) {
                fragment = new DetailScoreFragment();
            } else if (position == 2) {
                fragment = new SetScoreFragment();
            } else if (position == 3) {
                fragment = new GraphFragment();
            }
            // Every page the pager creates is also registered in fragments, which is how pager
            // pages receive the forwarded game events.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
			// 表示するページの数
            return isSeparator() ? 3 : 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
			// position 番目のページのタイトルを返す処理
            if (isSeparator()) {
                // Applies the same shift as getItem so that titles stay aligned with page
                // contents.
                position++;
            }
            switch (position) {
                case 0:
                    return "Game";
                case 1:
                    return "Average/Counts";
                case 2:
                    return "Scores";
                case 3:
                    return "Graph";
            }
            // Reached only for positions outside the four known pages.
            return null;
        }
    }


    /**
     * Fragments that receive forwarded events; the list is filled by getItem, by the restore step
     * in onCreate and by the tablet game view setup.
     */
    ArrayList<Fragment> fragments;
    private void addFragments(Fragment f){
        // FragmentManager.getFragments can hold null entries, so nulls are skipped to keep the
        // event loops from failing on them.
        if(f!= null) fragments.add(f);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so that the views created afterwards use it.
        setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
        super.onCreate(savedInstanceState);

        //activity下で作成されているfragmentを取得
        final FragmentManager fm = getSupportFragmentManager();
        //取得したfragmentのList
        fragments = new ArrayList<>();
        Fragment tabletZeroOne = null;

        if (savedInstanceState != null) {
            games = (Games)savedInstanceState.getSerializable(GameActivity.GameView_Bundle_Game);
            isRobot = savedInstanceState.getBoolean(BUNDLE_ROBO);
            // After recreation the manager still holds the previous fragments; they are collected
            // here so they can be removed below.
            for (Fragment f : fm.getFragments()) { addFragments(f); }
        } else {
			// もし、今までに保存されたインスタンス状態が無い場合... (スクリーン回転のかかっていない場合)
            games = (Games)getIntent().getSerializableExtra(GameActivity.GameView_Bundle_Game);
            isRobot = getIntent().getBooleanExtra(BUNDLE_ROBO, false);
        }

        if( isSeparator()){
            setContentView(R.layout.activity_game_test_tablet);
            /*
             FragmentTransactionクラスのbegin*メソッドを使うとそれらの処理をaddまたはreplaceと、他にremove, hide, show, deatch, attachなどの処理をできる
            他になにかがあることは、FragmentTransactionクラスのdocを読めば明らか
            */
            if (savedInstanceState != null) {
                //すでに取得済みのviewPadger用fragmentを削除
                for (Fragment f : fragments) {
                    // Each recovered fragment is removed in its own committed transaction before
                    // the game view is set up again.
                    f.getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .remove(f).commit();
                }
                // Finds the recovered game view and builds a fresh instance of the same class that
                // carries its saved state.
                tabletZeroOne = getZeroOneView();
                tabletZeroOne = recreateFragment(tabletZeroOne);
                // The removed fragments are no longer tracked; the new game view is.
                fragments.clear();
                fragments.add(tabletZeroOne);
            } else{
                if (isRobot) tabletZeroOne = new ZeroOneView_vsRobot();
                else tabletZeroOne = new ZeroOneView_vsPerson();
                fragments.add(tabletZeroOne);
            }
            FragmentTransaction tra =  fm.beginTransaction();
            // Uses replace rather than add, so the container holds only this one game view.
            tra.replace(R.id.layout_a , tabletZeroOne);
            tra.commit();
        } else{
            setContentView(R.layout.activity_game_test);

            /* 画面が回転した場合に[有効なインスタンス]が再度生成されるので, SectionsPagerAdapterクラス内の
               "fragment = new DetailScoreFragment();" がインスタンスが[無効]の状態で呼び出されるので
              一旦素のアクティビティに今まで作成したfragmentを削除する*/
            if (savedInstanceState != null) {
                //fm.getFragmentに登録されたfragmentが空にならないのでこういう回避策が必要
                for (Fragment f : fragments) {
                    // In the phone or portrait layout none of the previous fragments is reused;
                    // the pager creates its pages again through getItem.
                    f.getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .remove(f).commit();
                }
                // The pager's getItem tracks the new pages.
                fragments.clear();
            }
        }

        // SectionsPagerAdapter を作成します。
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // それらのフラグメントのコンテンツを表示する ViewPager をセットアップします。
        mViewPager = (ViewPager) findViewById(R.id.viewpager);




        // Setting the adapter makes the pager request pages through getItem, which refills
        // fragments.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mSectionsPagerAdapter.notifyDataSetChanged();

		// 数字・Xキーボードがスクリーン全体を覆わないようにする処理
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }


    /**
     * Returns the first tracked fragment of that type, or null when none is tracked; the two
     * lookups below work the same way for their own types.
     */
    Fragment getZeroOneView(){
        Fragment f = null;
        for(Fragment frg : fragments){
            if( frg instanceof ZeroOneView ){
                f = frg; break;
            }
        }
        return f;
    }

    Fragment getDetailScoreFragment(){
        Fragment f = null;
        for(Fragment frg : fragments){
            if( frg instanceof DetailScoreFragment ){
                f = frg; break;
            }
        }
        return f;
    }

    Fragment getSetScoreFragment(){
        Fragment f = null;
        for(Fragment frg : fragments){
            if( frg instanceof SetScoreFragment ){
                f = frg; break;
            }
        }
        return f;
    }

    /**
     * Copies the given fragment's saved state into a new instance made with the class's
     * no-argument constructor; any failure there is rethrown unchecked with the class name.
     */
    private Fragment recreateFragment(Fragment f) {
        try {
            Fragment.SavedState savedState = getSupportFragmentManager().saveFragmentInstanceState(f);

            Fragment newInstance = f.getClass().newInstance();
            newInstance.setInitialSavedState(savedState);

            return newInstance;
        } catch (Exception e) { // InstantiationException, IllegalAccessException
            throw new RuntimeException("Cannot reinstantiate fragment " + f.getClass().getName(), e);
        }
    }

    @Override
    public void onFinishLeg() {
        // Broadcasts the event to tracked fragments in list order; the six handlers below follow
        // the same pattern for their own events.
        for (Fragment f : fragments) {
            if (f instanceof GamesUpdateNotificationListener)
                ((GamesUpdateNotificationListener) f).onFinishLeg();
        }

    }

    @Override
    public void onBeforeReverseLeg() {
        for (Fragment f : fragments) {
            if (f instanceof GamesUpdateNotificationListener)
                ((GamesUpdateNotificationListener) f).onBeforeReverseLeg();
        }
    }

    @Override
    public void onAfterReverseLeg() {
        for (Fragment f : fragments) {
            if (f instanceof GamesUpdateNotificationListener)
                ((GamesUpdateNotificationListener) f).onAfterReverseLeg();
        }
    }

    @Override
    public void onFinishGame() {
        for (Fragment f : fragments) {
            if (f instanceof GamesUpdateNotificationListener)
                ((GamesUpdateNotificationListener) f).onFinishGame();
        }
    }

    @Override
    public void onOneThrow() {
        for (Fragment f : fragments) {
            if (f instanceof GamesUpdateNotificationListener)
                ((GamesUpdateNotificationListener) f).onOneThrow();
        }
    }

    @Override
    public void onReverseThrow() {
        for (Fragment f : fragments) {
            if (f instanceof GamesUpdateNotificationListener)
                ((GamesUpdateNotificationListener) f).onReverseThrow();
        }
    }

    @Override
    public void onSetScore(){
        for (Fragment f : fragments) {
            if (f instanceof GamesUpdateNotificationListener)
                ((GamesUpdateNotificationListener) f).onSetScore();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reports the menu as handled without adding any items.
        return true;
    }

    /**終了チェック用のダイアログの表示**/
    DialogInterface.OnClickListener finishAlertDialog_Yes = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Ends this activity when the player confirms leaving the game.
            finish();
        }
    };

    DialogInterface.OnClickListener finishAlertDialog_No = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    };


    /** 戻るボタンのイベントをキャッチ **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is reported as not handled (false) even though the dialog is shown; other
        // keys go to the default handling.
        boolean b = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage(getResources().getString(R.string.dialog_backkey_notice));
            // Not cancelable, so the dialog closes only through Yes or No, not through another
            // back press or an outside touch.
            ad.setCancelable(false);
            ad.setPositiveButton("Yes",finishAlertDialog_Yes );
            ad.setNegativeButton("No",finishAlertDialog_No);

            showDialog(ad);
        }else{
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public AlertDialog showDialog(AlertDialog.Builder builder)
    {
        // Both one-argument forms delegate with the flag set to true.
        return showDialog(builder, true);
    }
    @Override
    public AlertDialog showDialog(AlertDialog dialog)
    {
        return showDialog(dialog, true);
    }

    /**
     *
     * @param builder AlertDialog用ダイアログ
     * @param onDismissOrientationChange onDismissListenerをdismiss時にもどの方向に対しても動作させるか否か
     */
    @Override
    public AlertDialog showDialog(AlertDialog.Builder builder, boolean onDismissOrientationChange)
    {
        // Builds the dialog, shows it and returns it so that the caller can keep a reference.
        AlertDialog ad = builder.create();
        showDialog(ad, onDismissOrientationChange);
        return ad;
    }

    @Override
    public AlertDialog showDialog(AlertDialog dialog, boolean onDismissOrientationChange) {
        // Shows the dialog immediately and returns the same instance.
        dialog.show();
        return dialog;
    }

    @Override
    public SetGames getGame() {
        // Precondition: games must actually be a SetGames, otherwise the cast throws
        // ClassCastException.
        return (SetGames)games;
    }

}
