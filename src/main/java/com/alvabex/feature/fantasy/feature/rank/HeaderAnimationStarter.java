/*
 * Builds the three podium animator sets the first time it runs, then starts the ones whose slot
 * holds a user, each a little after the one before. It reads and writes RankHeaderView's
 * package-private fields directly. The animators are cached there, so later runs reuse them. The
 * bonus widths it records are the ones resetViews puts back before a replay.
 */
package com.alvabex.feature.fantasy.feature.rank;

class HeaderAnimationStarter implements Runnable {

    final RankHeaderView owner;

    HeaderAnimationStarter(RankHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.firstAnimator == null) {
            owner.firstAnimator = owner.createRankAnimator(owner.firstAvatar, owner.firstTag, owner.firstUserName, owner.firstBonus);
            if (owner.firstAnimator != null) {
                owner.firstAnimator.addListener(new ShowFirstContainerListener(this));
                owner.firstAnimator.addListener(new RankViewShowListener(this));
            }
            // Recorded right after the set is built, from the bonus width as laid out at that
            // moment; because the set is built only once, this capture happens only once.
            owner.firstTextWidth = owner.firstBonus.getWidth();
        }
        if (owner.secondAnimator == null) {
            owner.secondAnimator = owner.createRankAnimator(owner.secondAvatar, owner.secondTag, owner.secondUserName, owner.secondBonus);
            if (owner.secondAnimator != null) {
                owner.secondAnimator.addListener(new ShowSecondContainerListener(this));
            }
        }
        if (owner.thirdAnimator == null) {
            owner.thirdAnimator = owner.createRankAnimator(owner.thirdAvatar, owner.thirdTag, owner.thirdUserName, owner.thirdBonus);
            owner.thirdTextWidth = owner.thirdBonus.getWidth();
        }
        // Nothing plays unless all three sets exist. The second and third sets start 150 ms and
        // 300 ms after the first, and each one plays only if its bind step found a ranked user.
        if (owner.firstAnimator != null && owner.secondAnimator != null && owner.thirdAnimator != null) {
            owner.secondAnimator.setStartDelay(150);
            owner.thirdAnimator.setStartDelay(300);
            if (owner.firstVisible) {
                owner.firstAnimator.start();
            }

            if (owner.secondVisible) {
                owner.secondAnimator.start();
            }

            if (owner.thirdVisible) {
                owner.thirdAnimator.start();
            }
        }
    }
}
