// Stand-in for the host program that shows the exercise to a student. It loads the exercise
// from the seed given as its argument, then reads one student step a line from standard input
// and prints the structures after each.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import content.exercises.sda.IntersectionsLineSweep;
import content.exercises.sda.structures.SimpleStack;
import matrix.animation.Animator;
import matrix.structures.CDT.CDT;
import matrix.structures.CDT.probe.BinHeap;
import matrix.structures.CDT.probe.QueueImpl;
import matrix.structures.FDT.FDT;
import matrix.structures.FDT.probe.Table;
import matrix.structures.simulationextensions.DeleteEnabled;
import matrix.structures.spatial.FDT.probe.Point;

public class ExerciseHost {
    private static final String[] LABELLED = { "heap-insert", "table-insert", "table-set",
            "table-delete", "output" };

    private IntersectionsLineSweep exercise = new IntersectionsLineSweep();
    private FDT[] structures;

    public static void main(String[] args) throws Exception {
        ExerciseHost host = new ExerciseHost();
        host.exercise.setSeed(Long.parseLong(args[0]));
        host.structures = host.exercise.init();
        host.show(host.exercise.getStructureNames(), host.structures);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().length() == 0) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                host.step(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Cannot do " + line.trim() + ": " + e);
            }
        }
    }

    private void step(String[] command) {
        String name = command[0];
        BinHeap heap = (BinHeap) structures[0];
        Point point = command.length > 1 ? find(command[1]) : null;
        if (name.equals("model")) {
            Animator animator = Animator.getActiveAnimator();
            int before = animator.getSteps();
            show(exercise.getModelAnswerNames(), exercise.makeModelAnswer());
            System.out.println("Animation steps: " + (animator.getSteps() - before));
            return;
        } else if (name.equals("answer")) {
            String[] names = exercise.getStructureNames();
            String[] answerNames = { names[0], names[2], names[3] };
            FDT[] answer = exercise.getAnswer();
            FDT[] model = exercise.solve();
            for (int i = 0; i < answer.length; i++) {
                System.out.println(answerNames[i] + ":\n  student: " + answer[i]
                        + "\n  model:   " + model[i]);
            }
            return;
        } else if (name.equals("heap-delete")) {
            Object taken = heap.getObject(0);
            if (taken == null || !((DeleteEnabled) heap).shouldDelete()) {
                System.out.println("Nothing to take from the priority queue");
                return;
            }
            heap.delete(taken);
            System.out.println("Taken: " + taken);
        } else if (!Arrays.asList(LABELLED).contains(name)) {
            System.out.println("Unknown command: " + name);
            return;
        } else if (point == null) {
            System.out.println("No point or crossing on the area is labelled "
                    + (command.length > 1 ? command[1] : "so"));
            return;
        } else if (name.equals("heap-insert")) {
            heap.insert(point);
        } else if (name.equals("table-insert")) {
            ((CDT) structures[2]).insert(point);
        } else if (name.equals("table-set")) {
            ((Table) structures[2]).setObject(point, Integer.parseInt(command[2]));
        } else if (name.equals("table-delete")) {
            ((CDT) structures[2]).delete(point);
        } else {
            ((QueueImpl) structures[3]).ADTEnqueue(point);
        }
        show(exercise.getStructureNames(), structures);
    }

    // A point or crossing of the area, by its label
    private Point find(String label) {
        Object[] items = ((SimpleStack) structures[1]).toArray();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof Point
                    && ((Point) items[i]).getVisualizationString().equals(label)) {
                return (Point) items[i];
            }
        }
        return null;
    }

    private void show(String[] names, FDT[] shown) {
        for (int i = 0; i < shown.length; i++) {
            System.out.println(names[i] + ": " + shown[i]);
        }
    }
}
