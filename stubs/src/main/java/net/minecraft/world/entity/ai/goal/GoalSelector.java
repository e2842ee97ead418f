// Stand-in for Minecraft's GoalSelector: the goals of a mob with their priorities.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores goals; Minecraft's selector also starts, ticks and stops them.
 */
public class GoalSelector {
    public record WrappedGoal(int priority, Goal goal) {
        public int getPriority() { return priority; }
        public Goal getGoal() { return goal; }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }
    public void removeGoal(Goal goal) { goals.removeIf(w -> w.goal() == goal); }
    public void removeAllGoals(java.util.function.Predicate<Goal> filter) { goals.removeIf(w -> filter.test(w.goal())); }
    public List<WrappedGoal> getAvailableGoals() { return List.copyOf(goals); }
}
