/*
 * Click handler for CoverChooseFragment whose action is fixed by kind. Kind 0 goes back one step,
 * and any other value pushes BookBrowseFragment on top.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;


/**
 * kind 0 acts on the activity's own fragment manager. Any other kind opens a BookBrowseFragment
 * with enter, exit, pop-enter and pop-exit animations.
 */
public final class NavClickListener implements View.OnClickListener
{
    public final CoverChooseFragment owner;
    public final int kind;

    @Override
    public final void onClick(View view) 
	{
        switch (this.kind) 
		{
            case 0:
			{
				// Pops the top back-stack entry of the activity's manager. The pop is queued, not
				// run immediately.
				this.owner.activity.getSupportFragmentManager().popBackStack();
                break;
			}
				
            default:
			{
				FragmentManager supportFragmentManager = this.owner.activity.getSupportFragmentManager();
				FragmentTransaction transaction = supportFragmentManager.beginTransaction();
				transaction.setCustomAnimations(com.fenvilia.lingxi.R.anim.delay_short_show, com.fenvilia.lingxi.R.anim.fadeout, com.fenvilia.lingxi.R.anim.fadein, com.fenvilia.lingxi.R.anim.delay_short_hide);
				// add, not replace, leaves the cover chooser underneath. The unnamed back-stack
				// entry lets back remove the browser with the pop animations.
				transaction.add(com.fenvilia.lingxi.R.id.fragment_containerx, new BookBrowseFragment());
				transaction.addToBackStack(null);
				transaction.commit();
                break;
			}
        }
    }

    /**
     * kind is fixed per instance and is read on each click.
     */
    public NavClickListener(CoverChooseFragment owner, int kind) 
	{
        this.kind = kind;
        this.owner = owner;
    }
}
