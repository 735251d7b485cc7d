/*
 * Drives the LorriZa frame from outside and checks what it does. Each test opens a frame, works
 * its controls or sets the panel's tick directly, then reads Swing state, painted images, or the
 * wave arrays pulled out of each WaveWindow by reflection. Frame creation, clicks, selection
 * changes and painting run on the event thread, while waits poll from the test thread with a
 * five-second limit. Each test disposes its frame in a finally block.
 */
package lorriza;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

// One test a job of shared/JOBS.md, through the frame as LorriZa builds it; needs a display (Xvfb).
class LorriZaTest {

  /**
   * Serves as the length of each wave array and as the tick unit for the phases the tests check:
   * incident only before N, a returning reflection between N and 2N, and the standing wave after
   * 2N.
   */
  static final int N = WavePanel.Nticks;

  /**
   * The FutureTask carries the result, or the exception that get wraps, back to the test thread
   * once invokeAndWait has run it on the event thread.
   */
  static <T> T onEdt(Callable<T> call) throws Exception {
    FutureTask<T> task = new FutureTask<>(call);
    EventQueue.invokeAndWait(task);
    return task.get();
  }

  static LorriZa open() throws Exception {
    return onEdt(() -> { LorriZa f = new LorriZa(); f.setVisible(true); return f; });
  }

  static void close(LorriZa f) throws Exception {
    // The timer stops before disposal so the animator no longer advances a frame that is going
    // away; tests that already cancelled it cancel it again here.
    f.timer.cancel();
    EventQueue.invokeAndWait(f::dispose);
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    // Polls every 10 ms; after five seconds the assertion fails the test instead of letting it
    // hang.
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
      Thread.sleep(10);
    }
  }

  static double[] wave(WaveWindow window, String name) throws ReflectiveOperationException {
    Field field = WaveWindow.class.getDeclaredField(name);
    field.setAccessible(true);
    // The field holds the array itself, so a test can fetch it once and inspect it after later
    // paints, provided the window keeps writing into that same array.
    return (double[]) field.get(window);
  }

  // paints the panel at the given tick, as a repaint of the frame does, into an image
  static BufferedImage paintAt(LorriZa f, int tick) throws Exception {
    return onEdt(() -> {
      // Setting tick and painting in one event-thread task stops a timer-driven repaint from
      // slipping in between.
      f.mainPanel.tick = tick;
      BufferedImage image = new BufferedImage(f.mainPanel.getWidth(), f.mainPanel.getHeight(),
          BufferedImage.TYPE_INT_RGB);
      f.mainPanel.paint(image.createGraphics());
      return image;
    });
  }

  /**
   * Compares exact RGB values and returns at the first match, so only pixels drawn in exactly that
   * colour count.
   */
  static boolean hasColour(BufferedImage image, Color colour) {
    // the Ex window, left of the blue bar that closes each plot on the right
    for (int x = 0; x < image.getWidth() * 9 / 10; x++)
      for (int y = 0; y < image.getHeight() / 3; y++)
        if (image.getRGB(x, y) == colour.getRGB()) return true;
    return false;
  }

  @Test
  void mainOpensTheWindowWithIconControlsAndThreePlots() throws Exception {
    LorriZa.main(new String[0]);
    LorriZa[] shown = new LorriZa[1];
    // The test searches all frames until a showing LorriZa appears; the one-element array lets the
    // lambda pass it out.
    await(() -> {
      for (Frame frame : Frame.getFrames())
        if (frame instanceof LorriZa && frame.isShowing()) shown[0] = (LorriZa) frame;
      return shown[0] != null;
    });
    LorriZa f = shown[0];
    try {
      assertEquals("  Standing waves simulation", f.getTitle());
      BufferedImage expected = ImageIO.read(LorriZa.class.getResource("favicon.png"));
      BufferedImage icon = (BufferedImage) f.getIconImage();
      assertEquals(expected.getWidth(), icon.getWidth());
      // The width and the top-left pixel give a light check that the icon came from the favicon
      // resource.
      assertEquals(expected.getRGB(0, 0), icon.getRGB(0, 0));
      BorderLayout layout = (BorderLayout) f.getContentPane().getLayout();
      assertSame(f.controls, layout.getLayoutComponent(BorderLayout.NORTH));
      assertSame(f.mainPanel, layout.getLayoutComponent(BorderLayout.CENTER));
      assertNotNull(f.mainPanel.ww1);
      assertNotNull(f.mainPanel.ww2);
      assertNotNull(f.mainPanel.ww3);
    } finally {
      close(f);
    }
  }

  @Test
  void startPausesAndResumesTheAnimation() throws Exception {
    LorriZa f = open();
    try {
      Controls c = f.controls;
      EventQueue.invokeAndWait(c.start::doClick);
      assertEquals(" Pause  ", c.start.getText());
      await(() -> f.mainPanel.tick > 20);

      EventQueue.invokeAndWait(c.start::doClick);
      assertEquals("Resume", c.start.getText());
      int paused = f.mainPanel.tick;
      // While paused, the tick must not move during this wait.
      Thread.sleep(100);
      assertEquals(paused, f.mainPanel.tick);

      EventQueue.invokeAndWait(c.start::doClick);
      assertEquals(" Pause  ", c.start.getText());
      await(() -> f.mainPanel.tick > paused + 20);
    } finally {
      close(f);
    }
  }

  @Test
  void resetStopsAndClearsAllWaves() throws Exception {
    LorriZa f = open();
    try {
      EventQueue.invokeAndWait(f.controls.start::doClick);
      await(() -> f.mainPanel.tick > 50);
      // Painting deep into the standing-wave phase makes the arrays nonzero, so the zero checks
      // below show that reset cleared them.
      paintAt(f, 2 * N + 100);

      EventQueue.invokeAndWait(f.controls.res::doClick);
      assertEquals("  Start   ", f.controls.start.getText());
      assertFalse(f.mainPanel.isRunning);
      assertEquals(0, f.mainPanel.tick);
      for (WaveWindow window : new WaveWindow[] {f.mainPanel.ww1, f.mainPanel.ww2, f.mainPanel.ww3})
        for (String name : new String[] {"zAf", "zAb", "zAi", "zBf", "zBb", "zBi", "zCf", "zCb", "zCi"})
          for (double value : wave(window, name)) assertEquals(0, value, 0.0);

      // a reset that falls while the animator is advancing tick on another thread still zeroes it
      f.timer.cancel();
      AtomicInteger runs = new AtomicInteger();
      Thread animating = new Thread(() -> {
        while (!Thread.interrupted()) { f.animator.run(); runs.incrementAndGet(); }
      });
      animating.start();
      try {
        for (int i = 0; i < 1000; i++) {
          // Setting isRunning before each reset means the animator is advancing tick at the moment
          // reset lands.
          f.mainPanel.isRunning = true;
          f.mainPanel.reset();
          int done = runs.get();
          while (runs.get() < done + 2) Thread.onSpinWait();
          assertEquals(0, f.mainPanel.tick);
        }
      } finally {
        animating.interrupt();
        // join ensures no run still touches the frame when close disposes it.
        animating.join();
      }
    } finally {
      close(f);
    }
  }

  @Test
  void showSelectorChoosesTheCurvesAndRepaintsWhilePaused() throws Exception {
    LorriZa f = open();
    try {
      double[] incident = wave(f.mainPanel.ww1, "zAf");
      double[] reflected = wave(f.mainPanel.ww1, "zAb");
      EventQueue.invokeAndWait(() -> { f.mainPanel.tick = N / 2; f.mainPanel.repaint(); });
      // This confirms the repaint at N/2 happened before tick moves; the sleeps leave time for any
      // stray repaint.
      await(() -> incident[N / 4] != 0);
      Thread.sleep(100);
      EventQueue.invokeAndWait(() -> f.mainPanel.tick = 2 * N + 100);
      Thread.sleep(100);
      // Tick moved without a repaint, so the reflection must still be zero; only the selection
      // change below may fill it.
      assertEquals(0, reflected[10], "painted with no selection");
      EventQueue.invokeAndWait(() -> f.controls.show.setSelectedIndex(4));
      await(() -> reflected[10] != 0);

      boolean[][] drawn = { // red, blue, magenta for each entry
          {true, false, false}, {false, true, false}, {true, true, false}, {false, false, true}, {true, true, true}};
      // Each entry is painted at the same tick; for example, entry 2 must show red and blue but no
      // magenta.
      for (int i = 0; i < drawn.length; i++) {
        int index = i;
        EventQueue.invokeAndWait(() -> f.controls.show.setSelectedIndex(index));
        BufferedImage image = paintAt(f, 2 * N + 100);
        assertEquals(drawn[i][0], hasColour(image, Color.red), "red, entry " + i);
        assertEquals(drawn[i][1], hasColour(image, Color.blue), "blue, entry " + i);
        assertEquals(drawn[i][2], hasColour(image, Color.magenta), "magenta, entry " + i);
      }
    } finally {
      close(f);
    }
  }

  @Test
  void incidentWaveThenGrowingReflectionThenStandingWave() throws Exception {
    LorriZa f = open();
    try {
      double[] ex = wave(f.mainPanel.ww1, "zAf");
      double[] exBack = wave(f.mainPanel.ww1, "zAb");
      double[] exSum = wave(f.mainPanel.ww1, "zAi");
      double[] hyBack = wave(f.mainPanel.ww2, "zBb");
      double[] energy = wave(f.mainPanel.ww3, "zCi");

      paintAt(f, N / 2);
      assertNotEquals(0, ex[N / 4]);
      for (int i = N / 2 + 1; i < N; i++) assertEquals(0, ex[i], "incident past tick at " + i);
      for (double value : exBack) assertEquals(0, value, "reflection before Nticks");

      // By N + N/2 the reflection has come back from the far end only to index N/2.
      paintAt(f, N + N / 2);
      assertNotEquals(0, exBack[N - 10]);
      for (int i = 0; i < N / 2; i++) assertEquals(0, exBack[i], "reflection too far at " + i);

      for (int tick : new int[] {2 * N + 1, 3 * N + 77}) {
        paintAt(f, tick);
        // The last index must be close to a node; the tolerance 2·sin(6π/N) narrows as N grows,
        // plus 1e-9 for rounding.
        assertEquals(0, exSum[N - 1], 2 * Math.sin(6 * Math.PI / N) + 1e-9, "node at the end");
        for (int i = 0; i < N; i++) {
          // The reflected Ex must be the negative of the reflected Hy, and the energy must be the
          // squared sum of incident and reflected Ex.
          assertEquals(-hyBack[i], exBack[i], 1e-12, "Ex flipped, Hy not, at " + i);
          assertTrue(energy[i] >= 0, "energy below zero at " + i);
          assertEquals(ex[i] * ex[i] + exBack[i] * exBack[i], energy[i], 1e-12);
        }
      }
    } finally {
      close(f);
    }
  }

  @Test
  void animatorAdvancesOnlyWhileRunningAndWrapsPastFourNticks() throws Exception {
    LorriZa f = open();
    try {
      // Cancelling the timer leaves these direct calls as the only thing that changes tick.
      f.timer.cancel();
      f.mainPanel.tick = 7;
      f.animator.run();
      assertEquals(7, f.mainPanel.tick);

      f.mainPanel.isRunning = true;
      f.mainPanel.tick = 4 * N - 1;
      f.animator.run();
      assertEquals(4 * N, f.mainPanel.tick);
      // From 4N the next run goes to 3N+1 rather than 4N+1, so tick cycles through the last N
      // ticks of the standing wave.
      f.animator.run();
      assertEquals(3 * N + 1, f.mainPanel.tick);
    } finally {
      close(f);
    }
  }
}
