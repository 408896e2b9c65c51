package com.albelix.accounts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelix.freeems.R;
import com.albelix.modal.AppUser;
import com.albelix.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class is a custom RecyclerView Adapter.
 * It holds reference to the list of cells that it manages.
 *
 */
public class AccountsListAdapter extends RecyclerView.Adapter<AccountsListAdapter.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor, so the adapter shares that list instead of
     * copying it.
     */
    private ArrayList<AppUser> rows = new ArrayList<>();
    private Context context;
    private AccountListLogoutClickListener logoutOutClickListener;

    public AccountsListAdapter(
            Context context,
            AccountListLogoutClickListener logoutOutClickListener,
            ArrayList<AppUser> usersList) {
        this.context = context;
        this.logoutOutClickListener = logoutOutClickListener;
        // The list is kept by reference; later edits to it by the caller show up here without a
        // notify call.
        rows = usersList;
    }


    /**
     * Get the Cell data at specified position.
     *
     * @param position is index of the cell.
     * @return Cell at the given position, can be null if index is out of bounds.
     */
    public AppUser getItem(int position) {
        // Any failure, including an out-of-range index or a null list, yields null instead of
        // throwing.
        try {
            return rows.get(position);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Remove a Cell at specified position
     *
     * @param position is index of the cell.
     */
    public void remove(int position) {

        // An out-of-range position is ignored silently and no notify is sent.
        try {
            rows.remove(position);
            // Both branches send the same removal notice.
            if (position == 0) {
                notifyItemRemoved(position);
            } else {
                notifyItemRemoved(position);
            }
        } catch (IndexOutOfBoundsException ex) {

        }
    }

    /**
     * Clear the existing list and add new Cells in the list.
     *
     * @param tempRows : new Cells to be loaded in the list
     */
    public void reloadData(ArrayList<AppUser> tempRows) {
        try {
            // Recreates the list if it was set to null, so clear and addAll below cannot fail on
            // it.
            if (this.rows == null) {
                this.rows = new ArrayList<>();
            }
            this.rows.clear();
            // tempRows must not be null; a NullPointerException here is not caught by the
            // IndexOutOfBoundsException handler.
            this.rows.addAll(tempRows);
            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException ex) {

        }
    }

    /**
     * Create a view for Cell item at the given index.
     *
     * @param viewGroup is container for the list items
     * @param viewType  is the view type.
     * @return ViewHolder for the list item.
     */
    @Override
    public AccountsListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.simple_list_item, viewGroup, false);
        return new AccountsListAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final AccountsListAdapter.ViewHolder viewHolder, final int position) {

        // May be null for a stale position; the NullPointerException catch below then skips
        // binding this row.
        AppUser aUser = getItem(position);
        try {
            String email = "", shortTitle = "", title = "";
            if (aUser.getEmail() != null) {
                email = aUser.getEmail();
            }

            // A non-null user name overrides the email, so "email" holds the user name whenever
            // one is set.
            if (aUser.getUserName() != null) {
                email = aUser.getUserName();
            }

            // shortTitle gets the first letters of first and last name, e.g. "Ann" and "Lee" give
            // "AL" and title "Ann Lee".
            if (aUser.getFirstName() != null && aUser.getFirstName().length() > 0) {
                title = title + aUser.getFirstName();
                shortTitle = shortTitle + aUser.getFirstName().toCharArray()[0];
            }
            if (aUser.getLastName() != null && aUser.getLastName().length() > 0) {
                title = title + (title.length() > 0 ? " " : "") + aUser.getLastName();
                shortTitle = shortTitle + aUser.getLastName().toCharArray()[0];
            }
            // With no name, the email's first character becomes the initial and the email becomes
            // the title; the title view is then hidden.
            if (shortTitle == null || shortTitle.length() == 0) {
                viewHolder.title.setVisibility(View.GONE);
                if (email.length() > 0) {
                    shortTitle = email.charAt(0) + "";
                    title = email;
                }
            } else {
                if (email.length() > 0) {
                    viewHolder.title.setVisibility(View.VISIBLE);
                    viewHolder.title.setText(email);
                } else {
                    viewHolder.title.setVisibility(View.GONE);
                }
            }
            viewHolder.accountId.setVisibility(View.GONE);
            if ("legend".equals(aUser.getProviderType())) {
                try {
                    // The decoded token must be JSON with a "MemberNumber" key; any failure is
                    // logged and leaves accountId hidden.
                    String decodedString = Utils.decoded(aUser.getToken());
                    JSONObject tokenJson = new JSONObject(decodedString);
                    String memberNumber = tokenJson.getString("MemberNumber");
                    if (memberNumber != null) {
                        viewHolder.accountId.setVisibility(View.VISIBLE);
                        viewHolder.accountId.setText(memberNumber.toUpperCase());
                    } else {
                        viewHolder.accountId.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            viewHolder.shortTitle.setText(shortTitle.toUpperCase());
            viewHolder.email.setText(title);

            int color = Color.BLUE;
            if (email.length() > 0) {
                // Letters map to a palette color whatever their case; other characters get black.
                color = getColorForLetter(Character.toUpperCase(email.charAt(0)));
            }

            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setShape(GradientDrawable.OVAL);
            borderDrawable.setColor(color);
            borderDrawable.setCornerRadius(30);
            borderDrawable.setStroke(0, color);

            viewHolder.titleOuter.setBackground(borderDrawable);
            viewHolder.logoutOuter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (logoutOutClickListener != null) {
                        // Reports the bound position, which may be stale if rows were removed
                        // without rebinding.
                        logoutOutClickListener.clickOnLogoutAction(position);
                    }
                }
            });


        } catch (NullPointerException ex) {

        }
    }

    /**
     * Maps an uppercase letter to a fixed color; anything outside A-Z returns opaque black.
     */
    public int getColorForLetter(Character c) {
        int[] colors = new int[]{
                0xFF5A8770,//A
                0xFFB2B7BB,//B
                0xFF6FA9AB,//C
                0xFFF5AF29,//D
                0xFF0088B9,//E
                0xFFF18636,//F
                0xFFD93A37,//G
                0xFFA6B12E,//H
                0xFF5C9BBC,//I
                0xFFF5888D,//J
                0xFF9A89B5,//K
                0xFF407887,//L
                0xFF9A89B5,//M
                0xFF5A8770,//N
                0xFFD33F33,//O
                0xFFA2B01F,//P
                0xFFF0B126,//Q
                0xFF0087BF,//R
                0xFFF18636,//S
                0xFF0087BF,//T
                0xFFB2B7BB,//U
                0xFF72ACAE,//V
                0xFF9C8AB4,//W
                0xFF5A8770,//X
                0xFFEEB424,//Y
                0xFF407887//Z
        };

        if (c >= 'A' && c <= 'Z') {
            int index = c - 'A';
            return colors[index];
        } else {
            return 0xff000000;
        }
    }

    @Override
    public int getItemCount() {
        try {
            return rows.size();
        } catch (NullPointerException er) {
            return 0;
        }
    }

    /**
     * Get the Item id at the given index.
     *
     * @param position is index of the Item in list.
     * @return returns the id of  the item
     */
    @Override
    public long getItemId(int position) {
        // Ids are the positions, so an item's id changes when rows above it are removed.
        return position;
    }


    /**
     * Class ViewHolder implementation for Custom list item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView shortTitle;
        TextView accountId;
        TextView email;
        LinearLayout titleOuter;
        LinearLayout logoutOuter;

        ViewHolder(View convertView) {
            super(convertView);
            title = convertView.findViewById(R.id.account_user_title);
            shortTitle = convertView.findViewById(R.id.account_user_short_title);
            accountId = convertView.findViewById(R.id.account_user_id);
            email = convertView.findViewById(R.id.account_user_email);
            titleOuter = convertView.findViewById(R.id.account_user_short_title_outer);
            logoutOuter = convertView.findViewById(R.id.logoutOuter);
        }
    }
}
