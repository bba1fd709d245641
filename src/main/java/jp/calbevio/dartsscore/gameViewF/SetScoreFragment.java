/*
 * Shows a match as an expandable list. Each group is one set, summarising leg counts, team names,
 * averages and a wrapping strip of finished leg results; each child is one finished leg with its
 * winner and a ScoreSheetView. onCreateView takes the SetGames from the hosting activity and
 * inflates the root, then create() adds the list only if that game exists. The inner adapter reads
 * the game's set list on every call instead of caching it, so the game-update callbacks only need
 * to call notifyDataSetChanged to redraw.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.DartsGame;
import jp.calbevio.dartsscore.gameModel.GamesUpdateNotificationListener;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameModel.SetGames.LegList;
import jp.calbevio.dartsscore.gameModel.SetGames.SetList;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;
import jp.calbevio.dartsscore.util.StringUtil;

/**
 * ゲームの情報を1セットの単位でまとめて表す<br>
 * <br>
 * ExpandableListViewを使って実装していますが、グループのリスト=legsのサマリ、
 * 子リストをlegのスコアボードとしています<br>
 */
public class SetScoreFragment extends SherlockFragment implements GamesUpdateNotificationListener{
	
	/** ゲームデータのインスタンス */
	private SetGames game;
	
	ExpandableListView exp;
	
	/**
	 * Stays null when no game was available, so each callback checks it before refreshing.
	 */
	SetScoreExpandableListAdapterInner adapter;
	
	/** フラグメントに登録している全Viewを含むルートView */
	private View mainView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity must implement DartsFragmentActivityInterface, or this cast throws.
		game = ((DartsFragmentActivityInterface)getActivity()).getGame();
		
		mainView = inflater.inflate(R.layout.linearview, null, false);
		
		create();
		
		return mainView;
	}
	
	/**
	 * Searches inside mainView, so it only works after onCreateView has inflated it.
	 */
	public final View findViewById(int id) {
		return mainView.findViewById(id);
	}
	
	private Context getContext(){
		return getActivity();
	}
	
    /**
     * The adapter is built here, while the fragment is attached, because its inflater field calls
     * getActivity() at construction; the adapter also serves as the group-expand listener.
     */
    void create(){
    	//----------
    	// expandable portion
    	//----------
    	if(game != null){
	    	ViewGroup v = (ViewGroup)findViewById(R.id.line);
	    	exp = new ExpandableListView(getContext());
	    	
	    	adapter = new SetScoreExpandableListAdapterInner();
			exp.setOnGroupExpandListener(adapter);
			exp.setAdapter(adapter);
			
			v.addView(exp);
			
    	}
    }
    
    /**
     * Setting height 0 with a weight lets a vertical LinearLayout parent split its height among
     * children in proportion to their weights.
     */
    private void setWeight(View v, int weight){
    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		lp.weight = weight;
		lp.height = 0;
		v.setLayoutParams(lp);
	}
	/**
	 * notifyDataSetChanged makes the list call getGroupView and getChildView again, and these
	 * re-read the current game state.
	 */
	@Override
	public void onFinishLeg() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onBeforeReverseLeg() {
	}
	@Override
	public void onAfterReverseLeg() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onFinishGame() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Single throws cause no refresh here; the list redraws after leg ends, reversals, set scores
	 * and the game end.
	 */
	@Override
	public void onOneThrow() {
	}
	@Override
	public void onReverseThrow() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onSetScore() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * AdapterをInnerClassとして定義
	 */
	public class SetScoreExpandableListAdapterInner extends BaseExpandableListAdapter
			implements ExpandableListView.OnGroupExpandListener{
		
		private LayoutInflater layoutInflater =
				(LayoutInflater)getActivity().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The group index picks a set and the child index picks a leg in that set; returns
			// null past the last set.
			SetGames.SetList slist = game.getSetList();
			
			return slist != null && slist.size() > groupPosition 
					? slist.get(groupPosition).get(childPosition) : null;
		}
	
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids stay distinct while childPosition is below 0xfff (4095); e.g. group 1, child 2
			// gives 4097. hasStableIds depends on this.
			return groupPosition*0xfff + childPosition;
		}
	
		@Override
		public int getChildrenCount(int groupPosition) {
			// Counts only legs that have a winner, so a leg in progress never gets a child row;
			// e.g. two won legs and one running leg give 2 children.
			LegList list = (LegList)getGroup(groupPosition);
			
			int c=0;
			if(list == null){
				// no action
			}else{
				for(DartsGame g : list){
					if(g.getWinner() != -1){
						c++;
					}
				}
			}
			
			return c;
		}
	
		class GroupViewHolder{
			TextView 
				setCountView,
				team1Legs,
				team2Legs,
				team1NameView,
				team2NameView,
				team1Score,
				team2Score;
			RelativeLayout relative;
			
			public GroupViewHolder(View convertView){
				
				setCountView =
						(TextView)convertView.findViewById(R.id.GroupTextView01);
				team1Legs =
						(TextView)convertView.findViewById(R.id.GroupTextView02);
				team2Legs =
						(TextView)convertView.findViewById(R.id.GroupTextView04);
				team1NameView =
						(TextView)convertView.findViewById(R.id.GroupTextView12);
				team2NameView = 
						(TextView)convertView.findViewById(R.id.GroupTextView14);
				team1Score =
						(TextView)convertView.findViewById(R.id.GroupTextView13);
				team2Score =
						(TextView)convertView.findViewById(R.id.GroupTextView15);
				relative = (RelativeLayout) convertView.findViewById(R.id.Relative_LegResult);
				
				convertView.setTag(this);
			}
			
			void setTexts(int groupPosition, LegList list){
				// Set numbers start at 1, so group 0 shows Set1.
				setCountView.setText(new StringBuilder(5).append("Set").append(groupPosition+1).toString());
				team1Legs.setText(Integer.toString(list.getTeamLegScore(0)));
				team2Legs.setText(Integer.toString(list.getTeamLegScore(1)));
				
				team1NameView.setText(game.getTeamName_simple(0));
				team2NameView.setText(game.getTeamName_simple(1));
				
				team1Score.setText(StringUtil.getStatsString(list.getDartsScoreAvePoint(0)));
				team2Score.setText(StringUtil.getStatsString(list.getDartsScoreAvePoint(1)));
				
			}
			void setLegsResult(int groupPosition, LegList list){
				// GroupView Inner Relativelayoutにleg結果を表示していく
				
				// if 最終legが消えてたら最終legのviewを消しておく
				
				if(relative.getChildCount() > list.size()){
					int loop = relative.getChildCount() - list.size();
					while(loop-- > 0){
						relative.removeViewAt(relative.getChildCount()-1);
					}
				}
				
				// window size取得
				WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				
				// dpi変換
				final float dp = getContext().getResources().getDisplayMetrics().density;
				// Each leg result is 129 dp wide, converted to pixels with the screen density;
				// e.g. density 2 gives 258 px.
				final int itemWidth = (int)(129 * dp);
				final int max = display.getWidth();
				int width = 0;
				
				ViewGroup v, before_view = null;
				ZeroOneGame g;
				
				for(int i=0; i<list.size(); i++){
					g = (ZeroOneGame) list.get(i);
					
					v = (ViewGroup)relative.getChildAt(i);
					
					// A leg that is not finished gets no result view, so any view at its position
					// is removed.
					if(g.isFinished() == -1){
						
						// remove if not finished
						if(v != null){
							relative.removeView(v);
						}
						
						continue;
					}
					
					if(v == null){
						// 対応するviewがなかったら生成
						
						v = (ViewGroup)layoutInflater.inflate(R.layout.legresult, null);
						relative.addView(v);
						
					}
					
					// viewにleg結果を表示してく
					v.setId(i+1);
					((TextView)v.findViewById(R.id.TextView_title)).setText("Leg"+(i+1));
					
					((TextView)v.findViewById(R.id.TextView_left)).setText(
							g.getWinner() == 0 ? Integer.toString(g.getWinnerScore()) : "-"
							);
					((TextView)v.findViewById(R.id.TextView_right)).setText(
							g.getWinner() == 1 ? Integer.toString(g.getWinnerScore()) : "-");
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
					
					// Results flow left to right and wrap. With 258 px items on a 720 px screen,
					// the second fits (516 < 720) and goes right of the first. The third would
					// reach 774, so it goes below before_view, the first view of the line above.
					if(before_view == null){
						before_view = v;
						width += itemWidth;
					}else{
						if(width + itemWidth < max){
							width += itemWidth;
							lp.addRule(RelativeLayout.RIGHT_OF, i);
							lp.addRule(RelativeLayout.ALIGN_TOP, i);
						}else{
							width = itemWidth;
							lp.addRule(RelativeLayout.BELOW, before_view.getId());
							before_view = v;
						}
					}
				}
				
			}
		}
	
		@Override
		public Object getGroup(int groupPosition) {
			SetList slist = game.getSetList();
			
			// Returns null for positions past the end of the set list.
			return slist.size() <= groupPosition ? null : slist.get(groupPosition);
		}
	
		@Override
		public int getGroupCount() {
			SetList slist = game.getSetList();
			
			if(slist == null){
				return 0;
			}
			
			// When the game is set, the last entry of the set list is not shown as a group; e.g. 3
			// entries give 2 groups.
			return game.isGameSet() ? slist.size() - 1 : slist.size();
		}
	
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
	
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			GroupViewHolder holder;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.expandablegroupview, null);
				holder = new GroupViewHolder(convertView);
			}else{
				// Recycled views carry their holder in the tag; a view without one is not filled,
				// and null is returned.
				holder = (GroupViewHolder)convertView.getTag();
				if(holder == null) return null;
			}
			
			LegList list = (LegList)getGroup(groupPosition);
			
			if(list == null){
				
			}else{
				
				//---------------
				// set holder 
				//---------------
				holder.setTexts(groupPosition, list);
				holder.setLegsResult(groupPosition, list);
			}
			
			return convertView;
		}
		
	
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows only display results.
			return false;
		}
	
		class ChildViewHolder{
			TextView legCountView;
			TextView winnerView;
			TextView dartsView;
			ScoreSheetView scoreView;
			
			public ChildViewHolder(View convertView){
				legCountView = (TextView)convertView.findViewById(R.id.TextView01);
				winnerView = (TextView)convertView.findViewById(R.id.TextView02);
				dartsView = (TextView)convertView.findViewById(R.id.TextView03);
				scoreView = (ScoreSheetView)convertView.findViewById(R.id.ScoreSheet);
				
				convertView.setTag(this);
			}
			
			void setTexts(int groupPosition, int childPosition){
				ZeroOneGame g = (ZeroOneGame)getChild(groupPosition, childPosition);
				
				if(g == null) return;
				
				// Leg numbers start at 1, so child 0 shows Leg1.
				legCountView.setText(new StringBuilder(5).append("Leg").append(childPosition+1).toString());
				winnerView.setText("Winner:"+game.getTeamName_simple(g.getWinner()));
				// Shows the winner score followed by Darts, e.g. 18 becomes 18Darts.
				dartsView.setText(new StringBuilder(7).append(g.getWinnerScore()).append("Darts").toString());
			}
		}
	
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			ChildViewHolder holder;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.expandablechildview, null);
				holder = new ChildViewHolder(convertView);
				
			}else{
				holder = (ChildViewHolder) convertView.getTag();
				
				if(holder == null) return null;
			}
			
			DartsGame g = (DartsGame) getChild(groupPosition, childPosition);
			
			if(g == null) return convertView;
			
			holder.setTexts(groupPosition, childPosition);
			
			// Only 01 legs have a score sheet to fill; setZeroOneGame redraws it and reuses the
			// rows already in a recycled view.
			if(g instanceof ZeroOneGame){
				final ZeroOneGame z = (ZeroOneGame)g;
				
				ScoreSheetView scoreView = holder.scoreView;
				scoreView.setZeroOneGame(z);
			}
			
			return convertView;
		}
	
		@Override
		public boolean hasStableIds() {
			// Ids come from getGroupId and getChildId, which stay the same for a given position.
			return true;
		}
	
		@Override
		public void onGroupExpand(int groupPosition) {
		}
		
	}
	
	
}
