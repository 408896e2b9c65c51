/*
 * Shows the active club's signed-in accounts, plus any locally stored trainer, in a vertical
 * RecyclerView and handles logout taps from its rows. onViewCreated builds the adapter from
 * getUsers() and then reloads it, and every reload recomputes the rows from Config, AppUser and
 * Trainer storage. A logout tap sets isLoading and shows the progress wheel. Staff users are then
 * removed locally at once. Other users get a Kinesis logout event and a LogoutManager logout,
 * whose callback reloads the list and shows a success or failure dialog. logoutTrainer,
 * logoutcompleted and logoutFailed each clear isLoading again.
 */
package com.albelix.accounts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelix.api.MFResponseError;
import com.albelix.config.Club;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.home.MainActivity;
import com.albelix.modal.AppUser;
import com.albelix.trainer.model.Trainer;
import com.albelix.utils.BaseFragment;
import com.albelix.utils.EventSourceType;
import com.albelix.utils.KinesisEventLog;
import com.albelix.utils.LogoutManager;

import java.util.ArrayList;

public class AccountsListFragment extends BaseFragment implements AccountListLogoutClickListener {
    RecyclerView listView;
    AccountsListAdapter adapter;
    private ViewGroup parentView = null;
    /**
     * True while a logout is running; clickOnLogoutAction ignores every tap until one of the
     * completion methods sets it back to false.
     */
    public boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The container is kept so clickOnLogoutAction can pass it to showProgressWheel.
        parentView = container;
        return inflater.inflate(R.layout.simple_list_frament, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        // The adapter keeps the list passed here as its rows; reloadData then clears that same
        // list and refills it from a fresh getUsers() call.
        adapter = new AccountsListAdapter(getActivity(), this, getUsers());
        listView.setAdapter(adapter);
        reloadData();

    }

    /**
     * Builds the rows in three steps. First come the external accounts for the active club's
     * account id; with no active club the list starts empty. If Config gives a non-empty GLL
     * provider group, only accounts outside that group are kept, plus at most the first one inside
     * it. Last comes the stored trainer, if any. Example: provider ids x, g1, y, g2 with group
     * {g1, g2} give rows x, y, g1.
     */
    public ArrayList<AppUser> getUsers() {
        ArrayList<AppUser> users = new ArrayList<>();
        ArrayList<AppUser> tempUsers = new ArrayList<>();
        Club activeClub = Config.getInstance().getActiveClub();
        if (activeClub != null) {
            if (activeClub.getAccountId() != null && activeClub.getAccountId().length() >= 0) {
                users = AppUser.getAllExternalUsersAccounts(activeClub.getAccountId());
            }
        }
        ArrayList<String> gllProvidersGroup = Config.getInstance().getGLLProviderGroup();

        if (gllProvidersGroup != null && gllProvidersGroup.size() > 0) {

            // The first pass keeps, in their original order, the accounts whose provider id is not
            // in the group.
            for (AppUser appUser : users) {
                String providerType = findFromGLLProviderGroup(gllProvidersGroup, appUser.getProviderId());
                if (providerType == null) {
                    tempUsers.add(appUser);
                }
            }
            // The second pass appends only the first account in the group; the break drops the
            // others, so several group-linked accounts collapse into one row placed after all the
            // others.
            for (AppUser appUser : users) {
                String providerType = findFromGLLProviderGroup(gllProvidersGroup, appUser.getProviderId());
                if (providerType != null) {
                    tempUsers.add(appUser);
                    break;
                }
            }
            // Without a group the external accounts are used unfiltered.
            users = tempUsers;
        }

        // When a trainer is stored, it is always the last row.
        if (Trainer.getTrainerFromLocalStore() != null) {
            users.add(Trainer.getTrainerFromLocalStore());
        }

        return users;
    }

    /**
     * Reloads the list with the current users.
     */
    public void reloadData() {
        adapter.reloadData(getUsers());
    }

    /**
     * Returns the provider id when some entry equals it, otherwise null. A null provider id never
     * matches, because String.equals(null) is false.
     */
    private String findFromGLLProviderGroup(ArrayList<String> gllProvidersGroup, String providerId) {
        for (String gLLProvider : gllProvidersGroup) {
            if (gLLProvider.equals(providerId)) {
                return providerId;
            }
        }
        return null;
    }

    /**
     * onCreateOptionsMenu
     *
     * @param menu     : menu
     * @param inflater : inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The title is set here because setHasOptionsMenu(true) makes the fragment receive this
        // call.
        setTitle(getString(R.string.SET_ACCOUNTS_SECTION_TITLE));
    }


    @Override
    public void clickOnLogoutAction(int rowIndex) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        showProgressWheel(parentView);
        // The row is looked up by the index the row reported, in the adapter's current rows.
        final AppUser user = adapter.getItem(rowIndex);
        // Staff users skip the Kinesis event and the server call; logoutTrainer finishes the whole
        // flow synchronously.
        if ("staff".equals(user.getProviderType())) {
            logoutTrainer();
        } else {
            // The event is logged before the logout request starts, so it is sent whatever the
            // outcome.
            logoutKinesisEvent(user);
            LogoutManager.logout(user.getProviderId(), new LogoutManager.Listener() {
                @Override
                public void onLogoutCompletionHandler(final Boolean status, final MFResponseError error) {
                    // The callback may arrive off the main thread, so UI work is posted back;
                    // a fragment detached meanwhile has nothing left to update.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is reloaded before either dialog, so it shows the accounts
                            // left after the attempt.
                            reloadData();
                            if (!status) {
                                logoutFailed(error);
                            } else {
                                logoutcompleted();
                            }
                        }
                    });
                }
            });
        }

    }

    public void logoutTrainer() {
        // The trainer is removed before the reload so that its row disappears from the list.
        Trainer.remove();
        reloadData();
        isLoading = false;
        // The progress wheel shown in clickOnLogoutAction is hidden here, because this path never
        // reaches the LogoutManager callback.
        hideProgressWheel(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setMessage(getString(R.string.mf_trainer_logout_success_message))
                .setTitle(getString(R.string.mf_trainer_logout_success_title));

        // Pressing OK casts the host to MainActivity and returns home, so this fragment must be
        // hosted by a MainActivity.
        builder.setPositiveButton(R.string.GS_BOOKING_LOGOUT_MSG_OK_BTN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity)getActivity()).goBackToHome();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Chooses the event type from the provider type. legend, gs, bl and ES each get their own
     * type, and a null or any other type falls back to MANUAL_LOGOUT. The comparison is
     * case-sensitive, so "es" gives MANUAL_LOGOUT.
     */
    public void logoutKinesisEvent(AppUser appUser) {
        KinesisEventLog log = new KinesisEventLog();
        log.addHeaderParam("sourceTypeId", EventSourceType.NATURAL.getValue());
        // The source id header is explicitly set to null.
        log.addHeaderParam("sourceId", null);

        KinesisEventLog.ServerLogEventType logType = KinesisEventLog.ServerLogEventType.MANUAL_LOGOUT;
        if (appUser.getProviderType() != null) {
            if(appUser.getProviderType().equals("legend")) {
                logType = KinesisEventLog.ServerLogEventType.LEGEND_MANUAL_LOGOUT;
            }else if (appUser.getProviderType().equals("gs")) {
                logType = KinesisEventLog.ServerLogEventType.GS_MANUAL_LOGOUT;
            } else if(appUser.getProviderType().equals("bl")){
                logType = KinesisEventLog.ServerLogEventType.BL_MANUAL_LOGOUT;
            } else if(appUser.getProviderType().equals("ES")){
                logType = KinesisEventLog.ServerLogEventType.ES_MANUAL_LOGOUT;
            }
        }
        log.addHeaderParam("eventType", logType.getValue());
        log.save();
        log.submit();
    }

    /**
     * Runs on the UI thread after a successful server logout; OK leaves the list for the home
     * screen.
     */
    public void logoutcompleted() {
        isLoading = false;
        hideProgressWheel(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setMessage(getString(R.string.GS_BOOKING_LOGOUT_MSG_MSG))
                .setTitle(getString(R.string.GS_BOOKING_LOGOUT_MSG_TITLE));

        builder.setPositiveButton(R.string.GS_BOOKING_LOGOUT_MSG_OK_BTN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity)getActivity()).goBackToHome();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The dialog's title and description come straight from the error. OK only closes the dialog,
     * so the user stays on the reloaded list and can try again.
     */
    public void logoutFailed(MFResponseError error) {
        isLoading = false;
        hideProgressWheel(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setMessage(error.getDescription())
                .setTitle(error.getTitle());

        builder.setPositiveButton(R.string.GS_BOOKING_LOGOUT_MSG_OK_BTN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
