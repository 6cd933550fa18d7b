package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: the recorder of the game stand-in library (stubs/native/cocos2dcpp.c). Every call the
 * Java side makes into the game is kept here as "name(args)" for tests and the start to read.
 */
public final class GameRecorder {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private GameRecorder() {
    }

    public static void record(String call) {
        calls.add(call);
        System.out.println("game <- " + call);
    }
}
