package com.daltedex.dialer.base.baseutil.thread;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class TPipelineExecutorTest {

    private final List<String> log = new ArrayList<>();

    /** A step that logs its name, then does what 'then' says: move, complete, cancel or wait. */
    private TPipelineTask step(final String name, final boolean run, final String then) {
        return new TPipelineTask() {
            @Override
            public boolean shouldExecute() {
                return run;
            }

            @Override
            protected void onExecute() {
                log.add(name);
                switch (then) {
                    case "move": moveOn(); break;
                    case "complete": complete(); break;
                    case "cancel": cancel(); break;
                    default: break;
                }
            }
        };
    }

    private TPipelineExecutor pipeline(TPipelineTask... tasks) {
        return new TPipelineExecutor(Arrays.asList(tasks), new TPipelineExecutor.TPipelineCallback() {
            @Override
            public void onComplete() {
                log.add("onComplete");
            }

            @Override
            public void onCancel() {
                log.add("onCancel");
            }
        });
    }

    @Test
    public void runsStepsInOrderSkippingThoseThatShouldNotRun() {
        pipeline(step("slot", true, "move"), step("emergency", false, "complete"),
                step("abroad", true, "move")).execute();
        assertEquals(Arrays.asList("slot", "abroad", "onComplete"), log);

        log.clear();
        pipeline(step("a", false, "move"), step("b", false, "move")).execute();
        assertEquals(Arrays.asList("onComplete"), log);

        // complete() ends the pipeline early as done
        log.clear();
        pipeline(step("slot", true, "move"), step("emergency", true, "complete"),
                step("abroad", true, "move")).execute();
        assertEquals(Arrays.asList("slot", "emergency", "onComplete"), log);
    }

    @Test
    public void cancelStopsTheRestAndAWaitingStepGoesOnLater() {
        pipeline(step("a", true, "move"), step("b", true, "cancel"), step("c", true, "move")).execute();
        assertEquals(Arrays.asList("a", "b", "onCancel"), log);

        // a step showing a dialog holds the pipeline until its button moves on or cancels
        log.clear();
        TPipelineTask dialog = step("dialog", true, "wait");
        pipeline(dialog, step("after", true, "move")).execute();
        assertEquals(Arrays.asList("dialog"), log);
        dialog.moveOn();
        assertEquals(Arrays.asList("dialog", "after", "onComplete"), log);
        // once finished, a late button press reports nothing more
        dialog.cancel();
        dialog.moveOn();
        assertEquals(3, log.size());
    }
}
