/*
 * Performs the same steps as ShowRatingThankYou. It stops the rating view's animation and sets
 * HIDDEN to "1" on ThankYouImage and "0" on RatingText, GoToPlayStore and Later. Then it makes
 * animation_view5 visible and plays it.
 */
package app.ringtones.ui;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import app.media.ControlProperty;
import com.torvalin.oldringtone.Home;
import com.torvalin.oldringtone.R;

public final class ShowRatingThankYouAlt implements Runnable 
{
	public final Home home;
	
	public ShowRatingThankYouAlt(Home home)
	{
		this.home = home;
	}	
	@Override
	public void run() 
	{
		home.rootView.findViewById(R.id.RATING).clearAnimation();
        home.updateControl(R.id.ThankYouImage, ControlProperty.Property.HIDDEN, "1");
        home.updateControl(R.id.RatingText,ControlProperty.Property.HIDDEN,"0");
        home.updateControl(R.id.GoToPlayStore,ControlProperty.Property.HIDDEN,"0");
        home.updateControl(R.id.Later, ControlProperty.Property.HIDDEN, "0");
        
        home.rootView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
        // Assigning animationView replaces any earlier reference Home held, so later calls on it
        // act on animation_view5.
        home.animationView = (LottieAnimationView)home.rootView.findViewById(R.id.animation_view5);
        home.animationView.playAnimation();
		
	}
}
