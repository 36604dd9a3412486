// Stand-in for the two-callback gif listener of the vendor's build of android-gif-drawable (the served
// library has AnimationListener only): a() would be "started", which the served library never reports;
// b() is called when a loop of the animation completes.
package pl.droidsonroids.gif;

public interface h extends AnimationListener {
    void a();

    void b();

    @Override
    default void onAnimationCompleted(int loopNumber) {
        b();
    }
}
