/*
 * A RecyclerView adapter that pages in leaderboard ranks for one quiz type and date key. search
 * empties the list and asks the presenter for page 1. Results arrive through the EventBus
 * subscriber onReceiveResult, which appends the rows. Later pages are requested when a row near
 * the end attaches, while the loading and endReached flags block duplicate requests and stop after
 * the last page. The host context receives loading, error and empty-state calls through
 * LeaderBoardView.
 */
package com.pelravo.android.vocabularyquizz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.vocabularyquizz.results.LeaderBoardResult;
import com.pelravo.android.vocabularyquizz.model.LeaderBoard;
import com.pelravo.android.vocabularyquizz.model.LeaderBoardBody;
import com.pelravo.android.vocabularyquizz.model.Rank;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.RankViewHolder> {


  private Context context;
  LeaderBoardView view;
  private String currentQuery;
  private QuizApiClient presenter;
  private LeaderBoard leaderBoard;
  private final String quizType;
  private ArrayList<Rank> ranks = new ArrayList<>();
  private boolean endReached = false;
  /**
   * The last page requested: 0 until search sets it to 1, then loadNextPage increments it before
   * sending; appendRanks compares it with the server's page count.
   */
  private int page = 0;
  /**
   * True from a request until its result arrives, so scrolling cannot request another page
   * meanwhile.
   */
  private boolean loading = false;


  public LeaderBoardAdapter(Context context, QuizApiClient presenter, String quizType) {
    this.context = context;
    // The context must implement LeaderBoardView, or this cast throws ClassCastException.
    this.view = (LeaderBoardView) context;
    this.presenter = presenter;
    this.quizType = quizType;
  }


  public interface LeaderBoardView {
    void showError(String string);

    void showEmpty();

    void hideLoading();
  }


  private void loadNextPage() {
    loading = true;
    presenter.fetchLeaderBoard(quizType, currentQuery, ++page);
  }


  @Subscribe
  public void onReceiveResult(LeaderBoardResult responses) {
    // Both of the screen's adapters are registered: each takes only the pages of its own list and
    // date key (a page of a period left meanwhile is dropped too).
    if (!responses.isFor(quizType, currentQuery)) {
      return;
    }
    loading = false;
    if (responses.isSuccessful()) {
      view.hideLoading();
      appendRanks(responses.getData());
    } else {
      view.showError(responses.getMessage());
    }
  }

  @Override
  public int getItemCount() {
    return ranks.size();
  }

  @Override
  public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layou_leaderboard_row, parent, false);
    return new RankViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RankViewHolder holder, int position) {
    holder.bind(ranks.get(position));
  }

  @Override
  public void onViewAttachedToWindow(RankViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Request the next page once a row five from the end is reached.
    if (holder.getAdapterPosition() == ranks.size() - 5) {
      // With 20 rows, the attach of position 15 fires the request; with fewer than five rows no
      // position matches, so only search loads.
      if (!loading && !endReached)
        loadNextPage();
    }

  }


  public void appendRanks(LeaderBoardBody data) {
    leaderBoard = data.getLb();
    // Inserting at the current size appends the new page after the rows already shown.
    ranks.addAll(ranks.size(), leaderBoard.getLbList());
    // With 3 pages in all, endReached becomes true once page 3 has been appended.
    if (page >= leaderBoard.getNumPages()) {
      endReached = true;
    }
    // Only a list still empty after appending, as when page 1 has no rows, shows the empty state.
    if (ranks.isEmpty()) {
      view.showEmpty();
    }
    notifyDataSetChanged();
  }

  public class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CardView cardView;
    private TextView rankView;
    private TextView nameView;
    private TextView scoreView;


    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public RankViewHolder(View view) {
      super(view);
      cardView = view.findViewById(R.id.card);
      rankView = view.findViewById(R.id.tv_rank);
      nameView = view.findViewById(R.id.tv_name);
      scoreView = view.findViewById(R.id.tv_score);
    }


    public void bind(Rank rank) {
      // %02d pads to two digits, so rank 7 shows as 07 and larger numbers print in full.
      rankView.setText(String.format("%02d", rank.getRank()));
      scoreView.setText(String.format("Score: %02d", rank.getScore()));
      nameView.setText(rank.getScreenName());
      // Highlights the signed-in user's own row.
      if (rank.getUid() == presenter.getUserId()) {
        // Both branches set every colour because holders are recycled and would otherwise keep
        // another row's colours.
        cardView.setCardBackgroundColor(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.colorPrimary).data);
        rankView.setTextColor(Color.WHITE);
        scoreView.setTextColor(Color.WHITE);
        nameView.setTextColor(Color.WHITE);
      } else {
        cardView.setCardBackgroundColor(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.light).data);
        int foregroundColor = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.bodyText).data;
        rankView.setTextColor(foregroundColor);
        scoreView.setTextColor(foregroundColor);
        nameView.setTextColor(foregroundColor);
      }


    }

    @Override
    public void onClick(View v) {

    }
  }

  public void search(String query) {
    // The old rows are removed and shown gone before the request, and the assignment in the call
    // resets page to 1.
    ranks.clear();
    notifyDataSetChanged();
    endReached = false;
    currentQuery = query;
    loading = true;
    presenter.fetchLeaderBoard(quizType, query, page = 1);
  }
}
