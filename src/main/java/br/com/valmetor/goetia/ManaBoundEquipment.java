package br.com.valmetor.goetia;

/** Interface marcadora dos equipamentos de mana. */
public interface ManaBoundEquipment {
}
