package jp.calbevio.dartsscore.gameModel;

import junit.framework.TestCase;

/**
 * JUnit 3 runs public void methods named test* that are declared here.
 */
public class ZeroOneGameTest extends TestCase {
}
