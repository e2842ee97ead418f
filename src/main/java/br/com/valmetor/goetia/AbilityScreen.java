/*
 * Client screen listing every skill with its description and a button, plus the cost and, once
 * synced, the chosen ability's raw id. Clicking a button sends that skill's ordinal to the server
 * in an AbilityActionPayload.
 */
package br.com.valmetor.goetia;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AbilityScreen extends Screen {
    public AbilityScreen() {
        super(Component.literal("Habilidades"));
    }

    @Override
    protected void init() {
        // Buttons sit 28 pixels apart, the same step the descriptions use in render, in a centred
        // column 224 pixels wide.
        int left = width / 2 - 112;
        for (int i = 0; i < AbilityData.Skill.values().length; i++) {
            // Copy of i for the lambda, which can capture only effectively final locals.
            int index = i;
            addRenderableWidget(Button.builder(Component.literal(AbilityData.Skill.values()[i].display()),
                            button -> PacketDistributor.sendToServer(new AbilityActionPayload(index)))
                    .bounds(left, height / 2 - 58 + i * 28, 224, 20).build());
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = width / 2 - 122;
        int top = height / 2 - 93;
        // The panel is 244 by 200 around the centre; the inner fill is inset 2 pixels, so the
        // outer fill shows as a border.
        graphics.fill(left, top, left + 244, top + 200, 0xEF160A22);
        graphics.fill(left + 2, top + 2, left + 242, top + 198, 0xBB4A2364);
        graphics.drawCenteredString(font, "HABILIDADE ÚNICA", width / 2, top + 11, 0xFFFFE2A1);
        graphics.drawCenteredString(font, "Custo: 30 níveis de XP + 1 Estrela do Nether", width / 2, top + 24,
                0xFFD2B5E7);
        for (int i = 0; i < AbilityData.Skill.values().length; i++)
            graphics.drawCenteredString(font, AbilityData.Skill.values()[i].description(), width / 2,
                    top + 48 + i * 28, 0xFFC8B8D3);
        if (AbilityClientData.learned())
            graphics.drawCenteredString(font, "Escolhida: " + AbilityClientData.id(), width / 2, top + 178,
                    0xFFFFC861);
        // Called last so the buttons draw over the panel and text.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
