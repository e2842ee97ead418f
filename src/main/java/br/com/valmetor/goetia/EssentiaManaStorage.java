/*
 * A store that holds mana of one NodeAspect at a time. availableSpace is capacity minus stored
 * mana when nothing is stored or the aspect matches, and zero for any other aspect.
 */
package br.com.valmetor.goetia;

public interface EssentiaManaStorage {
    int receiveMana(NodeAspect aspect, int requested);

    int extractMana(NodeAspect aspect, int requested);

    int storedMana();

    int manaCapacity();

    NodeAspect storedAspect();

    default int availableSpace(NodeAspect aspect) {
        return storedAspect() == null || storedAspect() == aspect
                ? manaCapacity() - storedMana()
                : 0;
    }
}
