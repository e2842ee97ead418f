/*
 * Client-side grimoire screen that draws a fixed 512×360 layout, scales it evenly to fit the
 * window, and each frame hands drawing to one chapter renderer chosen by the active tab. Most
 * chapters are node maps that can be dragged and zoomed. Per-chapter layout functions place nodes
 * in world units, mapScreenX/mapScreenY convert those units with the active tab's own pan and
 * zoom, and a scissor clips everything to the map rectangle. mouseClicked repeats the same layout
 * functions to hit-test nodes, so any change to a layout must be made on both sides. State is read
 * from the CodexClientData snapshot on every frame, and actions go to the server as
 * CodexActionPayload packets. A researched node opens an overlay sheet that the next left or right
 * click closes.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Slots, the carried stack and tooltips come from AbstractContainerScreen. Drawing and hit-testing
 * are done in unscaled layout units, so every mouse position is divided back by uiScale before it
 * is compared with a rectangle.
 */
public final class GoetiaCodexScreen extends AbstractContainerScreen<GoetiaCodexMenu> {
    /**
     * Design size in layout units. init multiplies it by uiScale to get the on-screen image size,
     * and hasClickedOutside uses it to find the book's edge.
     */
    private static final int BASE_WIDTH = 512;
    private static final int BASE_HEIGHT = 360;
    /**
     * Tab ids are indexes into TABS, TAB_DISCOVERIES, mapPanX, mapPanY and mapZoom, so the order
     * here must match the order of the labels in TABS.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_DJINS = 1;
    private static final int TAB_RITUALS = 2;
    private static final int TAB_CRAFTS = 3;
    private static final int TAB_SPELLS = 4;
    private static final int TAB_SIGILS = 5;
    private static final int TAB_HERBARIUM = 6;
    private static final int TAB_ESSENTIA = 7;
    private static final int TAB_LUNAR = 8;
    private static final int TAB_STATUS = 9;
    private static final int TAB_TRANSMUTATION = 10;
    /**
     * Parchment rectangle tinted and framed by renderBg. line() also uses PAGE_RIGHT to decide how
     * much width a text line may take.
     */
    private static final int PAGE_LEFT = 52;
    private static final int PAGE_RIGHT = 460;
    private static final int PAGE_TOP = 63;
    private static final int PAGE_BOTTOM = 255;
    // Região do canvas arrastável de pesquisa.
    private static final int MAP_LEFT = 66;
    private static final int MAP_TOP = 88;
    private static final int MAP_RIGHT = 446;
    private static final int MAP_BOTTOM = 205;
    /**
     * Midpoint of the map rectangle: (66+446)/2 = 256, and (88+205)/2 = 146 after integer
     * truncation. With zero pan, world point (0,0) is drawn here.
     */
    private static final int MAP_CENTER_X = 256;
    private static final int MAP_CENTER_Y = 146;
    /**
     * Titles shown in the plaque and under atlas nodes, indexed by the TAB_ constants.
     */
    private static final String[] TABS = {
        "INÍCIO", "DJINS", "RITUAIS", "RECEITAS", "FEITIÇOS", "SIGILOS", "HERBÁRIO", "ESSÊNCIA", "ASTRO", "STATUS", "TRANSMUTAÇÃO"
    };
    /**
     * Chapters placed around the atlas ellipse, in clockwise order starting at the top. TAB_HOME
     * is left out because it is the atlas itself, and the position in this array (not the tab id)
     * drives atlasWorldX and atlasWorldY.
     */
    private static final int[] ATLAS_TABS = {
        TAB_RITUALS, TAB_CRAFTS, TAB_TRANSMUTATION, TAB_SPELLS, TAB_SIGILS,
        TAB_DJINS, TAB_LUNAR, TAB_HERBARIUM, TAB_ESSENTIA, TAB_STATUS
    };
    /**
     * Discovery id required for each tab. tabUnlocked treats an empty entry as needing no
     * discovery. Its length must be at least TABS.length, or later tabs fail the range check and
     * read as locked.
     */
    private static final String[] TAB_DISCOVERIES = {
        "", "", "", "", "", "", "", "", "", "", ""
    };
    /**
     * Book texture blitted by renderBg. The last two blit arguments give the texture's full pixel
     * size, so that its UVs map correctly.
     */
    private static final ResourceLocation RESEARCH_BACKGROUND = ResourceLocation.fromNamespaceAndPath("goetia", "textures/gui/goetia_codex_thaumic.png");

    /**
     * Set by init. It is at most 1.75, and it stretches layout units onto screen pixels in render,
     * beginMapClip and all mouse handlers.
     */
    private float uiScale = 1F;

    /**
     * Defaults to 0, so the screen opens on the atlas (TAB_HOME).
     */
    private int activeTab;
    private int sigilPage;
    private int djinPage;
    private int ritualPage;
    private int spellPage;
    private int herbariumPage;
    private int researchPage;
    /**
     * Catalog index of the highlighted node, or -1 for none. Each map chapter replaces a value
     * that does not belong to its own list with its first entry before drawing.
     */
    private int selectedResearch = -1;
    /**
     * -1 means nothing chosen yet. renderDjins and renderLunar reset any out-of-range value to 0
     * before indexing, which covers the -1 left by a right-click return to the atlas.
     */
    private int selectedDjin = -1;
    private int selectedZodiac = -1;
    /**
     * Indexes into EssentiaAspect.values() for the two fusion slots, or -1 when a slot is empty.
     * renderEssentia clears a slot whose aspect has dropped out of the available list.
     */
    private int firstEssentia = -1;
    private int secondEssentia = -1;
    private int essentiaPage;
    /**
     * Pan offsets, one per tab, in layout units added after zoom. Each chapter therefore keeps its
     * own scroll position when the player switches tabs.
     */
    private final int[] mapPanX = new int[TABS.length];
    private final int[] mapPanY = new int[TABS.length];
    // Cada capítulo mantém sua própria escala, assim como sua posição.
    private final float[] mapZoom = new float[TABS.length];
    /**
     * Set only when a left click lands inside the map on a map tab. mouseDragged pans only while
     * it is set, and mouseReleased clears it.
     */
    private boolean draggingResearchMap;
    /**
     * Entry shown on the detail sheet, or null while the map is visible. While it is set,
     * mouseScrolled leaves zoom alone and the next left or right click only closes the sheet.
     */
    private ResearchCatalog.Entry detailResearch;

    public GoetiaCodexScreen(GoetiaCodexMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = BASE_WIDTH;
        imageHeight = BASE_HEIGHT;
        // Float arrays start at 0, and a zoom of 0 would collapse every node onto the map centre,
        // so all tabs start at scale 1.
        java.util.Arrays.fill(mapZoom, 1F);
    }

    @Override
    protected void init() {
        // Leaves a 6-pixel margin on each side. Example: a 854×480 window gives scaleX = 842/512 ≈
        // 1.64 and scaleY = 468/360 = 1.3, so uiScale = 1.3 and the image is 666×468. The 0.1
        // floor keeps the scale positive in tiny windows.
        float scaleX = Math.max(0.1F, (width - 12F) / BASE_WIDTH);
        float scaleY = Math.max(0.1F, (height - 12F) / BASE_HEIGHT);
        uiScale = Math.min(1.75F, Math.min(scaleX, scaleY));
        imageWidth = Math.round(BASE_WIDTH * uiScale);
        imageHeight = Math.round(BASE_HEIGHT * uiScale);
        // imageWidth and imageHeight must be updated before super.init, which lays out the screen
        // from them. leftPos and topPos are then centred on the scaled image; in the example above
        // they are (854-666)/2 = 94 and (480-468)/2 = 6.
        super.init();
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Paints the whole window opaque instead of using the default screen background, then adds
        // a darker band across the top 28 pixels.
        graphics.fill(0, 0, width, height, 0xFF0B0711);
        graphics.fill(0, 0, width, 28, 0xFF21112F);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);

        // Everything up to popPose is drawn in layout units: translate to the book's corner, then
        // scale. Slot and label coordinates can therefore stay at their 512×360 values.
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0F);
        graphics.pose().scale(uiScale, uiScale, 1F);
        renderBg(graphics, partialTick, mouseX, mouseY);
        // Hover is recomputed from scratch each frame. isHovering converts the mouse to layout
        // units, so the test matches the scaled slot positions.
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) {
                continue;
            }
            renderSlot(graphics, slot);
            if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
                hoveredSlot = slot;
                renderSlotHighlight(graphics, slot, mouseX, mouseY, partialTick);
            }
        }
        // Called here inside the scaled pose rather than by the base render, so chapter text and
        // the detail sheet share layout coordinates with the background.
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();

        // Drawn after popPose because mouseX and mouseY are raw screen pixels. The -8 offset
        // centres the 16-pixel item on the cursor.
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty()) {
            graphics.renderItem(carried, mouseX - 8, mouseY - 8);
            graphics.renderItemDecorations(font, carried, mouseX - 8, mouseY - 8);
        }
        // Relies on hoveredSlot, which was set during the slot loop above.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Draws a 512×360 layout-unit region. Because the pose is already scaled, it fills the
        // whole book at any uiScale.
        graphics.blit(RESEARCH_BACKGROUND, 0, 0, 0, 0, BASE_WIDTH, BASE_HEIGHT, 1448, 1086);
        graphics.fill(PAGE_LEFT, PAGE_TOP, PAGE_RIGHT, PAGE_BOTTOM, 0x16511C10);
        drawPageEdge(graphics, PAGE_LEFT, PAGE_TOP, PAGE_RIGHT, PAGE_BOTTOM, 0x8C5C361F);

        // Canvas da rede de pesquisa, recortado à área do mapa.
        if (isResearchMapTab(activeTab)) {
            // The canvas is drawn here, under the labels pass, so the nodes that renderLabels
            // draws later sit on top of the grid and particles. The clip keeps particles and grid
            // lines inside the map rectangle.
            beginMapClip(graphics);
            renderArcaneCanvas(graphics);
            endMapClip(graphics);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Title plaque. The title is drawn twice, once one pixel down and right in a dark colour,
        // to act as a drop shadow.
        graphics.fill(164, 29, 348, 56, 0xAC160A19);
        drawPageEdge(graphics, 164, 29, 348, 56, 0xC2956D36);
        graphics.drawCenteredString(font, "GRIMÓRIO DA GOETIA", 257, 39, 0xFF1A071E);
        graphics.drawCenteredString(font, "GRIMÓRIO DA GOETIA", 256, 38, 0xFFFFE6AE);
        graphics.drawCenteredString(font, "✦ " + TABS[activeTab] + " ✦", 256, 50, 0xFFE1B9FF);

        // Taken once per frame and passed to renderResearchDetail. Chapter renderers read the
        // snapshot again themselves.
        CodexClientData.Snapshot data = CodexClientData.get();
        // A locked tab shows only the sealed-pages notice. mouseClicked likewise ignores clicks on
        // a locked tab after handling right-click return.
        if (!tabUnlocked(data, activeTab)) {
            renderLocked(graphics);
        } else if (activeTab == TAB_HOME) {
            renderIntroduction(graphics);
        } else if (activeTab == TAB_DJINS) {
            renderDjins(graphics);
        } else if (activeTab == TAB_RITUALS) {
            renderRituals(graphics);
        } else if (activeTab == TAB_CRAFTS) {
            renderCrafts(graphics);
        } else if (activeTab == TAB_TRANSMUTATION) {
            renderTransmutation(graphics);
        } else if (activeTab == TAB_SPELLS) {
            renderSpellRecipes(graphics);
        } else if (activeTab == TAB_SIGILS) {
            renderSigils(graphics);
        } else if (activeTab == TAB_HERBARIUM) {
            renderHerbarium(graphics);
        } else if (activeTab == TAB_ESSENTIA) {
            renderEssentia(graphics);
        } else if (activeTab == TAB_LUNAR) {
            renderLunar(graphics);
        } else {
            // Any tab id not matched above, including TAB_STATUS, falls through to the stats page.
            renderStats(graphics);
        }
        // Drawn after the chapter so the sheet covers the map beneath it.
        if (detailResearch != null) {
            renderResearchDetail(graphics, data);
        }
        // The return hint is suppressed while the sheet is open, because a right click then only
        // closes the sheet instead of returning to the atlas.
        if (activeTab != TAB_HOME && detailResearch == null) {
            graphics.drawCenteredString(font, "Botão direito: voltar ao Atlas", 256, 242, 0xFFD8B8E8);
        }
    }

    /**
     * Draws the side tab strip in two columns positioned by tabX and tabY. Colour precedence is
     * active, then hovered-and-unlocked, then locked. Locked tabs show "?" instead of an icon.
     */
    private void renderTabs(GuiGraphics graphics, int mouseX, int mouseY) {
        CodexClientData.Snapshot data = CodexClientData.get();
        for (int tab = 0; tab < TABS.length; ++tab) {
            int x = tabX(tab), y = tabY(tab);
            boolean unlocked = tabUnlocked(data, tab);
            boolean active = tab == activeTab;
            // Hover box matches the one used by tabAt: 40×33 starting 2 units up and left of the
            // tab's origin.
            boolean hovered = inside(mouseX, mouseY, x - 2, y - 2, 40, 33);
            graphics.fill(x - 3, y - 3, x + 39, y + 32, 0x9B160B17);
            if (active) {
                graphics.fill(x - 2, y - 2, x + 38, y + 31, 0xC7DEC590);
                graphics.fill(x, y, x + 36, y + 29, 0xA4512A66);
            } else if (hovered && unlocked) {
                graphics.fill(x - 1, y - 1, x + 37, y + 30, 0x8FA978D6);
                graphics.fill(x + 1, y + 1, x + 35, y + 28, 0x8A2F193E);
            } else if (!unlocked) {
                graphics.fill(x, y, x + 36, y + 29, 0xAA120D19);
            }
            if (unlocked) {
                ItemStack icon = tabIcon(tab);
                graphics.renderItem(icon, x + 10, y + 5);
                if (active) {
                    graphics.fill(x + 8, y + 23, x + 28, y + 24, 0xDFFFF2AD);
                    graphics.fill(x + 11, y + 24, x + 25, y + 25, 0xAA6A39C1);
                }
            } else {
                graphics.drawCenteredString(font, "?", x + 18, y + 6, 0xFF756778);
            }
        }
    }

    /**
     * Atlas home page: the codex item sits at world (0,0), and one node per entry of ATLAS_TABS is
     * linked to it. Clicking a node switches tabs through mouseClicked.
     */
    private void renderIntroduction(GuiGraphics graphics) {
        heading(graphics, "ATLAS DO CONHECIMENTO — UMA PÁGINA INFINITA");
        // Documento Mestre: único mapa navegável. Seus nós levam aos capítulos.
        beginMapClip(graphics);
        // Atlas nodes are placed in world units, so the home tab pans and zooms like every other
        // map chapter.
        int origin = mapScreenX(0);
        int originY = mapScreenY(0);
        if (mapPointVisible(origin, originY)) {
            graphics.renderItem(new ItemStack(ModItems.GOETIA_CODEX.get()), origin - 8, originY - 8);
            drawMapOrbit(graphics, origin, originY, 30, 18, 0xB49E66E7);
        }
        // Links are drawn before their node so the node frame covers the end of the line.
        for (int index = 0; index < ATLAS_TABS.length; index++) {
            int tab = ATLAS_TABS[index];
            int worldX = atlasWorldX(index);
            int worldY = atlasWorldY(index);
            drawMapLink(graphics, 0, 0, worldX, worldY, 0x705C3B9B);
            drawAtlasNode(graphics, tab, worldX, worldY);
        }
        endMapClip(graphics);
        // Instruction text sits below MAP_BOTTOM and is drawn after endMapClip, so the scissor
        // does not cut it.
        line(graphics, "Arraste este atlas único para navegar. Clique em um capítulo para abrir suas informações.", 24, 216, 0xFFFFE29A);
        line(graphics, "Pergaminho de Conhecimento: 4 Papel + 2 Ametistas + Saco de Tinta = 2. Use-o em um selo.", 24, 231, 0xFFE9CFF2);
        mapHint(graphics);
    }

    /**
     * Shown instead of any chapter content when tabUnlocked fails for the active tab.
     */
    private void renderLocked(GuiGraphics graphics) {
        heading(graphics, "PÁGINAS SELADAS");
        line(graphics, "As páginas deste capítulo ainda estão sendo restauradas.", 28, 116, 0xFFB8A9C5);
        line(graphics, "Use Pergaminhos de Conhecimento nos nós luminosos para avançar.", 28, 140, 0xFFFFD2FA);
    }

    /**
     * Astrology map: three tool nodes near the centre and one node per zodiac sign on an outer
     * ellipse. The selected sign's offerings orbit the centre. The two text lines below the map
     * report the current pact and either the ritual or its research cost.
     */
    private void renderLunar(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        heading(graphics, "ASTROLOGIA — CÉU INFINITO E PACTOS");

        // Calendário, Rastreador e Localizador ficam perto do centro; os signos orbitam ao redor.
        int altarX = mapScreenX(0);
        int altarY = mapScreenY(0);
        beginMapClip(graphics);
        if (mapPointVisible(altarX, altarY)) {
            drawMapOrbit(graphics, altarX, altarY, 48, 28, 0x9EA977DD);
            graphics.renderItem(new ItemStack(ModItems.LUNAR_CALENDAR.get()), altarX - 8, altarY - 8);
            graphics.drawCenteredString(font, "CÉU", altarX, altarY + 15, 0xFFFFE3A0);
        }

        // Missing ids throw from researchEntry, so every id used here must exist in
        // ResearchCatalog.
        ResearchCatalog.Entry calendar = researchEntry("astrology:lunar_calendar");
        ResearchCatalog.Entry tracer = researchEntry("astrology:celestial_tracer");
        ResearchCatalog.Entry locator = researchEntry("astrology:node_locator");
        // These world positions, (-42,-20), (25,-35) and (27,8), are repeated in mouseClicked's
        // toolPositions; both must change together.
        drawMapResearchNode(graphics, calendar, -42, -20,
            selectedResearch == ResearchCatalog.indexOf(calendar.id()));
        drawMapResearchNode(graphics, tracer, 25, -35,
            selectedResearch == ResearchCatalog.indexOf(tracer.id()));
        drawMapResearchNode(graphics, locator, 27, 8,
            selectedResearch == ResearchCatalog.indexOf(locator.id()));

        ZodiacSign[] signs = ZodiacSign.values();
        // Keeps the later signs[selectedZodiac] lookup in range, including after a right click has
        // set the field to -1.
        if (selectedZodiac < 0 || selectedZodiac >= signs.length) {
            selectedZodiac = 0;
        }
        for (int index = 0; index < signs.length; index++) {
            ResearchCatalog.Entry entry = researchEntry("zodiac:" + signs[index].id());
            int worldX = zodiacWorldX(index);
            int worldY = zodiacWorldY(index);
            drawMapLink(graphics, 0, 0, worldX, worldY, 0x665D3A9D);
            drawMapResearchNode(graphics, entry, worldX, worldY, index == selectedZodiac);
        }

        // The offering orbit shows the selected sign's ritual even when the sign is not yet
        // researched; only the text line below hides the details.
        ZodiacSign selectedSign = signs[selectedZodiac];
        ResearchCatalog.Entry selectedEntry = researchEntry("zodiac:" + selectedSign.id());
        ZodiacRituals.Ritual ritual = ZodiacRituals.forSign(selectedSign);
        if (mapPointVisible(altarX, altarY)) {
            drawMapOfferingOrbit(graphics, ritual.offerings(), altarX, altarY, 30, 20);
        }
        endMapClip(graphics);

        // A sign counts as discovered if its research is done or it is the sign of the current
        // pact.
        boolean discovered = researched(data, selectedEntry) || selectedSign.id().equals(data.zodiacPact());
        // An empty pact id is shown as "no pact". Otherwise ZodiacSign.byId resolves the id for
        // its display name.
        String current = data.zodiacPact().isEmpty()
            ? "Nenhum pacto zodiacal firmado"
            : "Vínculo atual: " + ZodiacSign.byId(data.zodiacPact()).displayName();
        line(graphics, current + " • " + selectedSign.displayName(), 24, 213, data.zodiacPact().isEmpty() ? 0xFFE9CFF2 : 0xFFFFE29A);
        line(graphics, discovered
            ? "Ritual revelado: " + selectedSign.blessing() + " • " + offeringSummary(ritual.offerings())
            : "Pesquisa selada — Ligação: " + selectedEntry.aspect().displayName() + " x" + selectedEntry.cost(),
            24, 228, discovered ? 0xFFBFEFFF : aspectColor(selectedEntry));
        mapHint(graphics);
    }

    /**
     * Djin map: nodes on concentric rings from djinWorldX and djinWorldY, each labelled with the
     * spirit's number. The selected spirit's ritual offerings orbit the centre, and two text lines
     * give its status or its research cost.
     */
    private void renderDjins(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        heading(graphics, "ÓRBITAS DOS DJINS — MAPA DE PACTOS");
        // Clamps before Spirits.ALL.get(selectedDjin) below. Without it, the -1 left by a right
        // click would throw.
        if (selectedDjin < 0 || selectedDjin >= Spirits.ALL.size()) {
            selectedDjin = 0;
        }

        int origin = mapScreenX(0);
        int originY = mapScreenY(0);
        beginMapClip(graphics);
        if (mapPointVisible(origin, originY)) {
            drawMapOrbit(graphics, origin, originY, 43, 25, 0xA07855C0);
            graphics.fill(origin - 11, originY - 11, origin + 11, originY + 11, 0xA80B0715);
            graphics.fill(origin - 9, originY - 9, origin + 9, originY + 9, 0xFF4B3A60);
            graphics.renderItem(new ItemStack(Items.ENDER_EYE), origin - 8, originY - 8);
        }

        // The loop index is both the position in Spirits.ALL and the index into the snapshot's
        // per-spirit arrays used by value() and trackedDjins.
        for (int index = 0; index < Spirits.ALL.size(); index++) {
            int worldX = djinWorldX(index);
            int worldY = djinWorldY(index);
            ResearchCatalog.Entry entry = researchEntry("djin:" + Spirits.ALL.get(index).id());
            // The link colour shows research state: bright once the djin is researched, dim
            // otherwise.
            drawMapLink(graphics, 0, 0, worldX, worldY,
                researched(data, entry) ? 0xAFCB82FF : 0x3A4D365A);
            drawMapResearchNode(graphics, entry, worldX, worldY, index == selectedDjin);
            int screenX = mapScreenX(worldX);
            int screenY = mapScreenY(worldY);
            // The number label sits 18 units below the node, so it uses the same node-sized
            // visibility margin as the node itself.
            if (mapNodeVisible(screenX, screenY)) {
                graphics.drawCenteredString(font, Integer.toString(Spirits.ALL.get(index).number()),
                    screenX + 8, screenY + 18, 0xFFFFEBC4);
            }
        }

        Spirits.Spirit selectedSpirit = Spirits.ALL.get(selectedDjin);
        ResearchCatalog.Entry selectedEntry = researchEntry("djin:" + selectedSpirit.id());
        SigilRituals.Ritual ritual = SigilRituals.forSpirit(selectedSpirit);
        if (mapPointVisible(origin, originY)) {
            drawMapOfferingOrbit(graphics, ritual.offerings(), origin, originY, 31, 20);
        }
        endMapClip(graphics);

        // A djin is shown as known either through research or through any pact progress recorded
        // in trackedDjins. Pact activity can therefore reveal a ritual without the research step.
        boolean known = researched(data, selectedEntry) || trackedDjins(data, selectedDjin);
        // Computed even when unknown, but it is displayed only in the known branch.
        int rapport = compatibility(data, selectedDjin);
        line(graphics, selectedSpirit.numberedName() + (known ? " — ritual revelado" : " — planeta selado"),
            24, 213, known ? 0xFFFFE29A : 0xFFB8A9C5);
        if (known) {
            // Status precedence: a fused receptacle wins over an active pact, which wins over a
            // started pact, which wins over plain ritual knowledge.
            String status = value(data.fusedPacts(), selectedDjin)
                ? "Receptáculo fundido"
                : value(data.activePacts(), selectedDjin)
                    ? "Pacto ativo"
                    : trackedDjins(data, selectedDjin)
                        ? "Pacto iniciado"
                        : "Ritual aprendido";
            line(graphics, status + " • " + rapport + "% • " + selectedSpirit.activeSkill()
                + " • " + ritual.manaCost() + " mana", 24, 228, 0xFFBFEFFF);
        } else {
            // Unknown djins show the research link cost, coloured by the entry's aspect.
            line(graphics, "Clique com Pergaminho de Conhecimento • Ligação: "
                + selectedEntry.aspect().displayName() + " x" + selectedEntry.cost(), 24, 228,
                aspectColor(selectedEntry));
        }
        mapHint(graphics);
    }

    /**
     * Ritual map: the fixed list from ritualResearchEntries is drawn as a chain. The first node is
     * linked to the wand at world (0,-58) and each later node to the one before it.
     */
    private void renderRituals(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        List<ResearchCatalog.Entry> rituals = ritualResearchEntries();
        // If the selection belongs to another chapter, it is moved to the first ritual, so the
        // highlight always lands on a node of this map.
        if (rituals.stream().noneMatch(entry -> ResearchCatalog.indexOf(entry.id()) == selectedResearch)) {
            selectedResearch = ResearchCatalog.indexOf(rituals.get(0).id());
        }
        heading(graphics, "RITUAIS — CÍRCULOS E CONSTRUÇÕES");

        beginMapClip(graphics);
        int origin = mapScreenX(0);
        // The chain origin is 58 units above the world centre. The first drawMapLink below starts
        // from that same (0,-58).
        int originY = mapScreenY(-58);
        if (mapPointVisible(origin, originY)) {
            graphics.renderItem(new ItemStack(ModItems.TEARS_WAND.get()), origin - 8, originY - 8);
            drawMapOrbit(graphics, origin, originY, 35, 21, 0xA7CE8FFF);
        }
        for (int index = 0; index < rituals.size(); index++) {
            int worldX = ritualWorldX(index);
            int worldY = ritualWorldY(index);
            ResearchCatalog.Entry entry = rituals.get(index);
            // Index 0 links from the origin; index n links from node n-1. Example: node 5 is
            // linked from node 4 at (-176+18, 54) = (-158, 54) to itself at (-70, 54).
            drawMapLink(graphics, index == 0 ? 0 : ritualWorldX(index - 1),
                index == 0 ? -58 : ritualWorldY(index - 1), worldX, worldY,
                researched(data, entry) ? 0xD7C876FF : 0x534F355F);
            drawMapResearchNode(graphics, entry, worldX, worldY,
                selectedResearch == ResearchCatalog.indexOf(entry.id()));
        }
        endMapClip(graphics);

        line(graphics, "Clique em um ritual para abrir os materiais, custos e explicação.", 24, 216, 0xFFFFE29A);
        line(graphics, "Varinha, altar, pedestais e sigilos são ligados pela mesma rede.", 24, 231, 0xFFE9CFF2);
        mapHint(graphics);
    }

    /**
     * Static text page for the wand constructions. It draws page arrows and a "2/3" label, but
     * mouseClicked has no handler for those arrow rectangles.
     */
    private void renderConstructionRituals(GuiGraphics graphics) {
        heading(graphics, "RITUAIS: CONSTRUÇÕES DA VARINHA");
        line(graphics, "CONDENSADOR DE MANA", 26, 95, 0xFFFFD2FA);
        line(graphics, "Use a Varinha desperta em um Horizonte de Eventos.", 26, 113, 0xFFFFFFFF);
        line(graphics, "No inventário: 4 Barras de Mana e 4 Cristais Rúnicos.", 26, 130, 0xFFFFFFFF);
        line(graphics, "Custo: 50 Rukh. Pode ser Rukh bom ou mau.", 26, 147, 0xFFFFE29A);
        line(graphics, "Exemplo: +80 vira +30; -80 vira -30.", 26, 164, 0xFFE9CFF2);
        line(graphics, "", 26, 180, 0xFFFFFFFF);
        line(graphics, "FORNALHA DO ABISMO", 26, 198, 0xFFFFD2FA);
        line(graphics, "Use a Varinha desperta em uma Fornalha normal.", 26, 216, 0xFFFFFFFF);
        line(graphics, "No inventário: 4 Obsidianas Choronas e 4 Horizontes de Eventos.", 26, 233, 0xFFFFFFFF);
        line(graphics, "A Fornalha normal se transforma na Fornalha do Abismo.", 26, 247, 0xFFE9CFF2);
        button(graphics, 24, 70, 48, "<", true);
        button(graphics, 440, 70, 48, ">", true);
        graphics.drawString(font, "Página 2/3", 365, 75, 0xFFE9CFF2);
    }

    /**
     * Static text page listing master-sigil rituals with their ingredients and mana costs. Lines
     * run down to y=270, below PAGE_BOTTOM.
     */
    private void renderMasterRituals(GuiGraphics graphics) {
        heading(graphics, "SIGILO MESTRE: FEITIÇOS E PACTOS");
        line(graphics, "Desenhe uma marca com Giz Rúnico e use a Varinha desperta: -300 mana.", 26, 96, 0xFFFFFFFF);
        line(graphics, "O Sigilo Mestre precisa de 5 marcas de Giz num raio de 6 blocos.", 26, 113, 0xFFE9CFF2);
        line(graphics, "Deixe uma oferta sobre cada marca e use a Varinha no centro.", 26, 130, 0xFFE9CFF2);
        line(graphics, "VÉU DA NOITE: Relógio + Flor Lunar + Diamante — 80 mana.", 26, 154, 0xFFFFD2FA);
        line(graphics, "RITO DA AURORA: Relógio + Girassol + Glowstone — 80 mana.", 26, 170, 0xFFFFD2FA);
        line(graphics, "CHUVA: Balde de Água + Alga + Ametista — 60 mana.", 26, 186, 0xFFAEE8FF);
        line(graphics, "CÉU SERENO: Pó de Blaze + Pena + Quartzo — 60 mana.", 26, 202, 0xFFAEE8FF);
        line(graphics, "PURIFICAÇÃO: Leite + Diamante + Glowstone — 120 mana.", 26, 218, 0xFF9FEA9A);
        line(graphics, "PACTO VAMPIRO: Sangue Sacrificial + Flor Lunar + Ouro — 100 mana.", 26, 236, 0xFFFFA0B5);
        line(graphics, "PACTO LOBISOMEM: Osso + Wolfsbane/Flor Lunar + Carne Crua — 100 mana.", 26, 252, 0xFFFFD2FA);
        line(graphics, "Maldições usam Seringa preenchida; veja os materiais nas próximas notas.", 26, 270, 0xFFE9CFF2);
        button(graphics, 24, 70, 48, "<", true);
        graphics.drawString(font, "Página 3/3", 365, 75, 0xFFE9CFF2);
    }

    /**
     * Recipe map: catalog RECIPES entries in catalog order, laid out on the staggered grid of
     * recipeWorldX and recipeWorldY. Each node is linked to its prerequisite when that
     * prerequisite is also a recipe, and to the codex at (0,-78) when it has none.
     */
    private void renderCrafts(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        List<ResearchCatalog.Entry> recipes = entriesOf(ResearchCatalog.Category.RECIPES);
        // Same reselection rule as the other map chapters. recipes.get(0) assumes the RECIPES
        // category is never empty.
        if (recipes.stream().noneMatch(entry -> ResearchCatalog.indexOf(entry.id()) == selectedResearch)) {
            selectedResearch = ResearchCatalog.indexOf(recipes.get(0).id());
        }
        heading(graphics, "RECEITAS A APRENDER — REDE ARCANA INFINITA");

        int recipeOriginX = mapScreenX(0);
        int recipeOriginY = mapScreenY(-78);
        beginMapClip(graphics);
        if (mapPointVisible(recipeOriginX, recipeOriginY)) {
            graphics.renderItem(new ItemStack(ModItems.GOETIA_CODEX.get()), recipeOriginX - 8,
                recipeOriginY - 8);
            drawMapOrbit(graphics, recipeOriginX, recipeOriginY, 34, 20, 0x7F9E64CF);
        }
        for (int index = 0; index < recipes.size(); index++) {
            int worldX = recipeWorldX(index);
            int worldY = recipeWorldY(index);
            ResearchCatalog.Entry entry = recipes.get(index);
            // An entry whose prerequisite lies outside this list (parent == -1) gets no link at
            // all, rather than a link to the origin.
            if (entry.hasPrerequisite()) {
                int parent = indexOfResearch(recipes, entry.prerequisiteId());
                if (parent >= 0) {
                    drawMapLink(graphics, recipeWorldX(parent), recipeWorldY(parent), worldX, worldY,
                        researched(data, entry) ? 0xD7C876FF : 0x534F355F);
                }
            } else {
                drawMapLink(graphics, 0, -78, worldX, worldY,
                    researched(data, entry) ? 0xD7C876FF : 0x534F355F);
            }
            drawMapResearchNode(graphics, entry, worldX, worldY,
                selectedResearch == ResearchCatalog.indexOf(entry.id()));
        }
        endMapClip(graphics);

        // Falls back to the first recipe if the index is not found in the catalog. The earlier
        // reselection normally makes this unnecessary.
        ResearchCatalog.Entry selected = ResearchCatalog.byIndex(selectedResearch)
            .orElse(recipes.get(0));
        boolean known = researched(data, selected);
        line(graphics, known ? "✦ " + selected.displayName() + " — descoberta" : "◌ Pesquisa selada",
            24, 213, known ? 0xFFFFE29A : 0xFFB8A9C5);
        // The hint mentions the prerequisite only as a flag; the prerequisite's name appears only
        // on the detail sheet.
        String hint = "Ligação: " + selected.aspect().displayName() + " x" + selected.cost()
            + (selected.hasPrerequisite() ? " • requer ligação anterior" : " • pesquisa inicial");
        // trimText counts characters, not pixels. line() then also fits the text to the page
        // width, so the shorter of the two limits wins.
        line(graphics, known
            ? trimText(hint + " • " + selected.details(), 75)
            : "Segure um Pergaminho de Conhecimento e clique neste selo para iniciar a descoberta.", 24, 228,
            known ? 0xFFE9CFF2 : aspectColor(selected));
        mapHint(graphics);
    }

    /**
     * Transmutation map: it reuses the recipe grid and the prerequisite linking of renderCrafts,
     * with its origin at (0,-64). mouseClicked hit-tests with the same recipeWorldX and
     * recipeWorldY.
     */
    private void renderTransmutation(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        List<ResearchCatalog.Entry> entries = entriesOf(ResearchCatalog.Category.TRANSMUTATION);
        // With no entries, the chapter draws nothing, not even the heading, and selectedResearch
        // is left unchanged.
        if (entries.isEmpty()) {
            return;
        }
        if (entries.stream().noneMatch(entry -> ResearchCatalog.indexOf(entry.id()) == selectedResearch)) {
            selectedResearch = ResearchCatalog.indexOf(entries.get(0).id());
        }
        heading(graphics, "TROCA EQUIVALENTE — CÍRCULO DE TRANSMUTAÇÃO");
        beginMapClip(graphics);
        int origin = mapScreenX(0);
        int originY = mapScreenY(-64);
        if (mapPointVisible(origin, originY)) {
            graphics.renderItem(new ItemStack(ModItems.EQUIVALENT_EXCHANGE_CIRCLE.get()),
                origin - 8, originY - 8);
            drawMapOrbit(graphics, origin, originY, 34, 20, 0xB9A56CFF);
        }
        for (int index = 0; index < entries.size(); index++) {
            ResearchCatalog.Entry entry = entries.get(index);
            int worldX = recipeWorldX(index);
            int worldY = recipeWorldY(index);
            if (entry.hasPrerequisite()) {
                int parent = indexOfResearch(entries, entry.prerequisiteId());
                if (parent >= 0) {
                    drawMapLink(graphics, recipeWorldX(parent), recipeWorldY(parent), worldX, worldY,
                        researched(data, entry) ? 0xD7C876FF : 0x534F355F);
                }
            } else {
                // Root links from the origin always use the dim colour, whatever the entry's
                // research state.
                drawMapLink(graphics, 0, -64, worldX, worldY, 0x534F355F);
            }
            drawMapResearchNode(graphics, entry, worldX, worldY,
                selectedResearch == ResearchCatalog.indexOf(entry.id()));
        }
        endMapClip(graphics);
        line(graphics, "Jogue a matéria sobre o círculo e ative-o com mão vazia ou Varinha das Lágrimas.", 24, 216, 0xFFFFE29A);
        line(graphics, "Os selos só mostram a fórmula depois de ligados pela Mesa de Pesquisa.", 24, 231, 0xFFE9CFF2);
        mapHint(graphics);
    }

    /**
     * Spell map: one node per WitchcraftSpell, in enum order, placed by spellWorldX and
     * spellWorldY. The nodes are chained from the spellcraft table at (0,-68).
     */
    private void renderSpellRecipes(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        // Each spell must have a "spell:" research entry, or researchEntry throws and the chapter
        // cannot render.
        List<ResearchCatalog.Entry> spellEntries = Arrays.stream(WitchcraftSpell.values())
            .map(spell -> researchEntry("spell:" + spell.id()))
            .toList();
        if (spellEntries.stream().noneMatch(entry -> ResearchCatalog.indexOf(entry.id()) == selectedResearch)) {
            selectedResearch = ResearchCatalog.indexOf(spellEntries.get(0).id());
        }
        heading(graphics, "FEITIÇOS — CONSTELAÇÃO DE FÓRMULAS");
        beginMapClip(graphics);
        int origin = mapScreenX(0);
        int originY = mapScreenY(-68);
        if (mapPointVisible(origin, originY)) {
            graphics.renderItem(new ItemStack(ModItems.SPELLCRAFT_TABLE.get()), origin - 8, originY - 8);
            drawMapOrbit(graphics, origin, originY, 31, 18, 0xA78755D4);
        }
        for (int index = 0; index < spellEntries.size(); index++) {
            ResearchCatalog.Entry entry = spellEntries.get(index);
            int worldX = spellWorldX(index);
            int worldY = spellWorldY(index);
            // Same chaining rule as the ritual map: the first node links to the origin, each later
            // node to its predecessor.
            if (index == 0) {
                drawMapLink(graphics, 0, -68, worldX, worldY,
                    researched(data, entry) ? 0xD7C876FF : 0x534F355F);
            } else {
                drawMapLink(graphics, spellWorldX(index - 1), spellWorldY(index - 1), worldX, worldY,
                    researched(data, entry) ? 0xD7C876FF : 0x534F355F);
            }
            drawMapResearchNode(graphics, entry, worldX, worldY,
                selectedResearch == ResearchCatalog.indexOf(entry.id()));
        }
        endMapClip(graphics);

        // Only the title line depends on research state. The formula itself opens on the detail
        // sheet after a click.
        ResearchCatalog.Entry selected = ResearchCatalog.byIndex(selectedResearch).orElse(spellEntries.get(0));
        boolean known = researched(data, selected);
        line(graphics, known
            ? "✦ " + selected.displayName() + " — clique para abrir sua fórmula."
            : "◌ Fórmula selada — clique no nó para ver a ligação.", 24, 214,
            known ? 0xFFFFE29A : 0xFFC3A9CA);
        line(graphics, "R lança • Alt + roda alterna • cada feitiço possui sua própria recarga.", 24, 230, 0xFFBFEFFF);
        mapHint(graphics);
    }

    /**
     * Essence page: a paged 3×5 grid of the aspects that are known and held, a two-slot fusion
     * picker and a FUNDIR button. mouseClicked mirrors every rectangle here, so cell sizes and
     * button positions must stay identical in both places.
     */
    private void renderEssentia(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        EssentiaAspect[] aspects = EssentiaAspect.values();
        List<Integer> available = availableEssentia(data);
        // Ceiling division with at least one page. Example: 16 available aspects give (16+14)/15 =
        // 2 pages; 0 aspects give 0, raised to 1.
        int pages = Math.max(1, (available.size() + 14) / 15);
        essentiaPage = Math.max(0, Math.min(essentiaPage, pages - 1));
        // Drops a fusion choice whose aspect has run out or been forgotten since it was picked, so
        // the button never offers a stale pair.
        if (!available.contains(firstEssentia)) {
            firstEssentia = -1;
        }
        if (!available.contains(secondEssentia)) {
            secondEssentia = -1;
        }
        heading(graphics, "ESSÊNCIAS E NODOS PESQUISADOS");
        if (available.isEmpty()) {
            line(graphics, "Nenhuma Essentia disponível. Pesquise Nodos ou combine aspectos no Grimório.",
                24, 100, 0xFFE9CFF2);
        }

        // Page p shows available entries p*15 to p*15+14. The loop stops early on the last,
        // partial page.
        int base = essentiaPage * 15;
        for (int index = 0; index < 15; index++) {
            if (base + index >= available.size()) {
                break;
            }
            int aspectIndex = available.get(base + index);
            // Row-major placement on a 122×22 pitch. Example: cell 7 is column 1, row 2, drawn at
            // (146, 124).
            int column = index % 3;
            int row = index / 3;
            int x = 24 + column * 122;
            int y = 80 + row * 22;
            boolean selected = firstEssentia == aspectIndex || secondEssentia == aspectIndex;
            graphics.fill(x, y, x + 114, y + 19, selected ? 0xFF9C60B7 : 0xFF473656);
            graphics.drawString(font, aspects[aspectIndex].displayName() + "  x"
                + value(data.essentia(), aspectIndex), x + 6, y + 5, 0xFFFFFFFF);
        }
        String first = firstEssentia < 0 ? "?" : aspects[firstEssentia].displayName();
        String second = secondEssentia < 0 ? "?" : aspects[secondEssentia].displayName();
        line(graphics, "Fusão: " + first + " + " + second, 24, 204, 0xFFE9CFF2);
        // EssentiaAspect.combine returns an empty Optional for pairs with no recipe, which is
        // shown as an unknown combination.
        String result = firstEssentia < 0 || secondEssentia < 0
            ? "escolha duas essências"
            : EssentiaAspect.combine(aspects[firstEssentia], aspects[secondEssentia])
                .map(EssentiaAspect::displayName).orElse("combinação desconhecida");
        line(graphics, "Resultado: " + result, 24, 221, 0xFFFFFFFF);
        // The button is drawn disabled until both slots are filled. mouseClicked applies the same
        // condition before sending the fuse packet.
        button(graphics, 278, 204, 96, "FUNDIR", firstEssentia >= 0 && secondEssentia >= 0);
        button(graphics, 24, 236, 48, "<", essentiaPage > 0);
        button(graphics, 440, 236, 48, ">", essentiaPage < pages - 1);
        graphics.drawCenteredString(font, "Página " + (essentiaPage + 1) + "/" + pages
            + " — aspectos com quantidade 0 somem desta lista", 256, 241, 0xFFE9CFF2);
    }

    /**
     * Returns indexes into EssentiaAspect.values() for aspects that are both known and held in
     * positive quantity, in enum order. value() treats snapshot arrays that are too short as false
     * or 0, so such aspects are simply left out.
     */
    private static List<Integer> availableEssentia(CodexClientData.Snapshot data) {
        List<Integer> result = new ArrayList<>();
        for (int index = 0; index < EssentiaAspect.values().length; index++) {
            if (value(data.knownEssentia(), index) && value(data.essentia(), index) > 0) {
                result.add(index);
            }
        }
        return result;
    }

    /**
     * Herbarium: five plants per page. Each row shows text revealed step by step by the plant's
     * research stage from the snapshot.
     */
    private void renderHerbarium(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        List<ArcanePlant> plants = HerbologyDefinitions.plants();
        int pages = Math.max(1, (plants.size() + 4) / 5);
        // Only clamps from above, for when the plant list shrinks. The page never goes negative
        // because mouseClicked decrements only while it is above 0.
        herbariumPage = Math.min(herbariumPage, pages - 1);
        heading(graphics, "HERBARIUM ARCANUM — PESQUISA BOTÂNICA");
        int base = herbariumPage * 5;
        for (int row = 0; row < 5; row++) {
            if (base + row >= plants.size()) {
                break;
            }
            ArcanePlant plant = plants.get(base + row);
            // The stage index is the plant's position in HerbologyDefinitions.plants(). A missing
            // snapshot entry reads as 0, which means undiscovered.
            int stage = value(data.herbStages(), base + row);
            int y = 88 + row * 29;
            graphics.fill(24, y, 488, y + 25, stage > 0 ? 0xFF3C554B : 0xFF32283A);
            line(graphics, stage > 0 ? plant.displayName() + "  •  Pesquisa " + stage + "/5" : "???  •  Espécie não descoberta",
                31, y + 4, stage > 0 ? 0xFFB8FFD0 : 0xFF9B8C9E);
            // Stages 0 to 4 each select their own line. Any stage of 5 or more falls through to
            // the final, fully catalogued text.
            String text = stage == 0 ? "Pista: " + plant.hint()
                : stage == 1 ? "Nome registrado. Continue a análise para revelar a afinidade."
                : stage == 2 ? "Afinidade: " + plant.element()
                : stage == 3 ? "Genes e estabilidade revelados."
                : stage == 4 ? "Possíveis cruzamentos foram anotados."
                : "Aplicações alquímicas e rituais catalogadas.";
            line(graphics, text, 31, y + 15, 0xFFE9CFF2);
        }
        button(graphics, 24, 236, 48, "<", herbariumPage > 0);
        button(graphics, 440, 236, 48, ">", herbariumPage < pages - 1);
        graphics.drawCenteredString(font, "Página " + (herbariumPage + 1) + "/" + pages
            + " — use amostras na Mesa de Pesquisa", 256, 241, 0xFFE9CFF2);
    }

    /**
     * Stat page: levels and free points, a button that buys a point for 30 levels, and one row
     * with a "+" button per RpgStatsData.Stat. The row positions are repeated in mouseClicked.
     */
    private void renderStats(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        heading(graphics, "ATRIBUTOS DO VÍNCULO");
        line(graphics, "Níveis: " + data.experienceLevels() + "     Pontos livres: "
            + data.statPoints(), 28, 82, 0xFFFFFFFF);
        // Only the button's look depends on the level check; the click handler sends the request
        // whatever is shown.
        button(graphics, 354, 75, 130, "30 NÍVEIS = +1", data.experienceLevels() >= 30);
        RpgStatsData.Stat[] stats = RpgStatsData.Stat.values();
        for (int index = 0; index < stats.length; index++) {
            // Rows are 18 units apart starting at y=98. mouseClicked tests the "+" box at (454, 98
            // + index*18).
            int y = 98 + index * 18;
            graphics.fill(24, y, 488, y + 16, 0xFF392A47);
            graphics.drawString(font, stats[index].displayName() + " " + value(data.stats(), index)
                + " — " + stats[index].description(), 31, y + 4, 0xFFFFFFFF);
            button(graphics, 454, y, 28, "+", data.statPoints() > 0);
        }
        line(graphics, "Base: 100 de mana máxima e 0 de regeneração. Use pontos para aumentar ambos.",
            28, 238, 0xFFE9CFF2);
    }


    /**
     * Sigil map: every djin node on its rings, plus the zodiac ellipse shifted below them. Each
     * node is linked straight to the altar at the origin.
     */
    private void renderSigils(GuiGraphics graphics) {
        CodexClientData.Snapshot data = CodexClientData.get();
        List<ResearchCatalog.Entry> sigilEntries = sigilResearchEntries();
        if (sigilEntries.stream().noneMatch(entry -> ResearchCatalog.indexOf(entry.id()) == selectedResearch)) {
            selectedResearch = ResearchCatalog.indexOf(sigilEntries.get(0).id());
        }
        heading(graphics, "SIGILOS — GALÁXIA DE PACTOS");

        beginMapClip(graphics);
        int origin = mapScreenX(0);
        int originY = mapScreenY(0);
        if (mapPointVisible(origin, originY)) {
            graphics.renderItem(new ItemStack(ModItems.GOETIA_ALTAR.get()), origin - 8, originY - 8);
            drawMapOrbit(graphics, origin, originY, 37, 23, 0xA8B752E8);
        }
        for (int index = 0; index < sigilEntries.size(); index++) {
            int worldX = sigilWorldX(index);
            int worldY = sigilWorldY(index);
            ResearchCatalog.Entry entry = sigilEntries.get(index);
            // All sigil links start at world (0,0), so the lowered zodiac ring draws long spokes
            // back up to the centre.
            drawMapLink(graphics, 0, 0, worldX, worldY,
                researched(data, entry) ? 0xD7C876FF : 0x534F355F);
            drawMapResearchNode(graphics, entry, worldX, worldY,
                selectedResearch == ResearchCatalog.indexOf(entry.id()));
        }
        endMapClip(graphics);
        line(graphics, "Clique em um sigilo para abrir o ritual, as ofertas e o poder correspondente.", 24, 216, 0xFFFFE29A);
        line(graphics, "Arraste para explorar os 72 Djins e todos os pactos do zodíaco.", 24, 231, 0xFFE9CFF2);
        mapHint(graphics);
    }

    private void offerings(GuiGraphics graphics, List<SigilRituals.Offering> offerings, int mana, int y) {
        line(graphics, "Ofertas no Altar da Goetia:", 28, y, 0xFFFFD2FA);
        y += 17;
        for (SigilRituals.Offering offering : offerings) {
            line(graphics, "• " + offering.amount() + "x " + offering.item().getDescription().getString(), 40, y, 0xFFFFFFFF);
            y += 17;
        }
        line(graphics, "Custo: " + mana + " mana. Clique direito no Altar vazio para concluir.", 28, y + 8, 0xFFFFE29A);
    }

    /**
     * Fixed on-page slots used by recipeNodeX and recipeNodeY. Indexes wrap around the ten
     * entries.
     */
    private static final int[][] RECIPE_NODE_POSITIONS = {
        {36,88}, {124,84}, {214,96}, {304,84}, {394,88},
        {50,158}, {145,174}, {248,180}, {351,174}, {446,158}
    };

    /**
     * Throws IllegalStateException for an unknown id. Every hard-coded id in this screen must
     * therefore exist, or opening the chapter that uses it fails at render time.
     */
    private static ResearchCatalog.Entry researchEntry(String id) {
        return ResearchCatalog.byId(id)
            .orElseThrow(() -> new IllegalStateException("Pesquisa ausente: " + id));
    }

    /**
     * Keeps catalog order. That order is the node order both for drawing and for mouseClicked
     * hit-testing, so the two stay aligned as long as they call this method.
     */
    private static List<ResearchCatalog.Entry> entriesOf(ResearchCatalog.Category category) {
        return ResearchCatalog.entries().stream()
            .filter(entry -> entry.category() == category)
            .toList();
    }

    /**
     * The fixed order of this list defines the ritual chain and each node's grid slot; reordering
     * it moves both the links and the click targets.
     */
    private static List<ResearchCatalog.Entry> ritualResearchEntries() {
        return List.of(
            researchEntry("recipe:tears_wand"),
            researchEntry("recipe:goetia_altar"),
            researchEntry("recipe:ritual_pedestal"),
            researchEntry("recipe:mana_condenser"),
            researchEntry("recipe:abyss_furnace"),
            researchEntry("recipe:master_sigil"),
            researchEntry("recipe:research_table"),
            researchEntry("ritual:mage_awakening")
        );
    }

    /**
     * Djins come first, then zodiac signs. sigilWorldX and sigilWorldY split on Spirits.ALL.size()
     * and rely on that order.
     */
    private static List<ResearchCatalog.Entry> sigilResearchEntries() {
        List<ResearchCatalog.Entry> result = new ArrayList<>();
        for (Spirits.Spirit spirit : Spirits.ALL) {
            result.add(researchEntry("djin:" + spirit.id()));
        }
        for (ZodiacSign sign : ZodiacSign.values()) {
            result.add(researchEntry("zodiac:" + sign.id()));
        }
        return result;
    }

    /**
     * Checks the half-open range [first, end) of the list for an entry whose catalog index equals
     * search.
     */
    private static boolean containsResearch(List<ResearchCatalog.Entry> entries, int first, int end, int search) {
        for (int index = first; index < end; index++) {
            if (ResearchCatalog.indexOf(entries.get(index).id()) == search) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null entries and catalog indexes outside the snapshot's research array both read as not
     * researched.
     */
    private static boolean researched(CodexClientData.Snapshot data, ResearchCatalog.Entry entry) {
        return entry != null && value(data.research(), ResearchCatalog.indexOf(entry.id()));
    }

    /**
     * Entries without a prerequisite are always available. An entry whose prerequisite id is not
     * in the catalog is never available.
     */
    private static boolean researchAvailable(CodexClientData.Snapshot data, ResearchCatalog.Entry entry) {
        return !entry.hasPrerequisite()
            || ResearchCatalog.byId(entry.prerequisiteId())
                .map(parent -> researched(data, parent)).orElse(false);
    }

    /**
     * Shared click action for every research node: it records the selection, then either opens the
     * sheet or asks the server to start research.
     */
    private void selectResearchNode(ResearchCatalog.Entry entry) {
        if (entry == null) {
            return;
        }
        selectedResearch = ResearchCatalog.indexOf(entry.id());
        // Research state comes from the client snapshot, so a node researched on the server opens
        // its sheet only after the snapshot has been updated.
        if (researched(CodexClientData.get(), entry)) {
            detailResearch = entry;
        } else {
            detailResearch = null;
            // The payload carries the catalog index, with 0 as the unused second argument. Whether
            // research actually starts is decided by whatever handles the packet.
            PacketDistributor.sendToServer(
                new CodexActionPayload(CodexActionPayload.REQUEST_RESEARCH, selectedResearch, 0));
        }
    }

    /**
     * Folha de estudo: diagramas de receita, magias e descrições vivem aqui,
     * separados da página-mapa, com área própria para texto e material.
     */
    private void renderResearchDetail(GuiGraphics graphics, CodexClientData.Snapshot data) {
        // Reads the field and then re-checks research, so a sheet whose entry is no longer
        // researched in the current snapshot closes itself instead of drawing.
        ResearchCatalog.Entry entry = detailResearch;
        if (entry == null) {
            return;
        }
        boolean known = researched(data, entry);
        if (!known) {
            detailResearch = null;
            return;
        }
        int left = 78;
        int top = 76;
        int right = 434;
        int bottom = 243;
        graphics.fill(left, top, right, bottom, 0xEF140B22);
        drawPageEdge(graphics, left, top, right, bottom, known ? 0xE5C9955A : 0xD1765A86);
        graphics.fill(left + 9, top + 9, right - 9, bottom - 9, 0xC536214A);

        graphics.renderItem(new ItemStack(entry.icon().get()), left + 18, top + 20);
        graphics.drawString(font, known ? "✦ " + entry.displayName() : "◌ " + entry.displayName() + " — SELADO",
            left + 41, top + 23, known ? 0xFFFFE4A5 : 0xFFC1A4C8);
        graphics.drawString(font, "Afinidade: " + entry.aspect().displayName()
            + "  •  Ligação: " + entry.cost(), left + 18, top + 48, aspectColor(entry));
        String link = entry.hasPrerequisite()
            ? ResearchCatalog.byId(entry.prerequisiteId()).map(ResearchCatalog.Entry::displayName)
                .orElse("pesquisa anterior") : "nenhuma";
        graphics.drawString(font, "Pré-requisito: " + link, left + 18, top + 64, 0xFFE9CFF2);
        // Recipe and transmutation sheets allow only two description lines, leaving room for the
        // crafting grid; other sheets allow three.
        int y = drawWrapped(graphics, entry.details(), left + 18, top + 83, 312, known ? 0xFFFFFFFF : 0xFFB8A9C5,
            entry.category() == ResearchCatalog.Category.RECIPES
                || entry.category() == ResearchCatalog.Category.TRANSMUTATION ? 2 : 3);
        if (entry.category() == ResearchCatalog.Category.RECIPES
                || entry.category() == ResearchCatalog.Category.TRANSMUTATION) {
            // The grid starts just below the text but never lower than top+108 (y=184), so the 3×3
            // grid plus the label ends around y=252.
            renderRecipeDiagram(graphics, entry, Math.min(top + 108, y + 2));
        } else if (entry.id().startsWith("spell:")) {
            WitchcraftSpell.fromId(entry.id().substring("spell:".length())).ifPresent(spell -> {
                String reagents = spell.reagents().stream()
                    .map(item -> item.getDescription().getString())
                    .reduce((a, b) -> a + " + " + b)
                    .orElse("—");
                graphics.drawString(font, "Reagentes: " + fitText(reagents, 300), left + 18,
                    Math.min(top + 135, y + 7), 0xFFFFE2A7);
                // Cooldowns are stored in ticks, at 20 per second. Integer division truncates, so
                // 100 ticks shows "5s" and 30 ticks shows "1s".
                graphics.drawString(font, spell.manaCost() + " mana  •  recarga "
                    + (spell.cooldownTicks() / 20) + "s  •  " + spell.requiredTier().displayName(),
                    left + 18, Math.min(top + 150, y + 23), 0xFFBFEFFF);
            });
        } else if (!known) {
            graphics.drawString(font, "Segure um Pergaminho de Conhecimento e clique no nó para iniciar a descoberta.",
                left + 18, top + 141, 0xFFFFD2FA);
        }
        // Recipe sheets skip the close hint because their grid occupies that area.
        if (entry.category() != ResearchCatalog.Category.RECIPES
                && entry.category() != ResearchCatalog.Category.TRANSMUTATION) {
            graphics.drawString(font, "Clique fora da folha para voltar ao mapa", left + 18,
                top + 153, 0xFFB7A2C6);
        }
    }

    /**
     * Draws a 3×3 crafting grid with a 19-unit pitch, then an arrow and the result icon.
     * Ingredient arrays shorter than nine leave the remaining cells empty.
     */
    private void renderRecipeDiagram(GuiGraphics graphics, ResearchCatalog.Entry entry, int y) {
        ItemStack[] inputs = recipeIngredients(entry.id());
        if (inputs.length == 0) {
            return;
        }
        int x = 96;
        graphics.drawString(font, "Receita", x, y, 0xFFFFD98A);
        y += 11;
        // Cells fill row-major, so a 3-item array such as the runic chalk recipe fills only the
        // top row.
        for (int index = 0; index < 9; index++) {
            int cellX = x + (index % 3) * 19;
            int cellY = y + (index / 3) * 19;
            graphics.fill(cellX - 1, cellY - 1, cellX + 17, cellY + 17, 0xFF35213D);
            if (index < inputs.length && !inputs[index].isEmpty()) {
                graphics.renderItem(inputs[index], cellX, cellY);
            }
        }
        graphics.drawString(font, "→", x + 66, y + 20, 0xFFFFE2A1);
        graphics.fill(x + 85, y + 13, x + 103, y + 31, 0xFF67417A);
        // The output shown is the entry's own icon item, not a value taken from a recipe.
        graphics.renderItem(new ItemStack(entry.iconItem()), x + 86, y + 14);
    }

    /**
     * Hard-coded row-major grids for a few ids; two ids may share one grid. Any other id gets a
     * single cell holding the entry's icon.
     */
    private ItemStack[] recipeIngredients(String id) {
        ItemStack empty = ItemStack.EMPTY;
        return switch (id) {
            case "recipe:witchcraft_table" -> new ItemStack[]{
                new ItemStack(Items.BOOK), new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.BOOK),
                new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.CRAFTING_TABLE), new ItemStack(Items.OAK_PLANKS),
                new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.OAK_PLANKS)
            };
            case "recipe:spellcraft_table" -> new ItemStack[]{
                new ItemStack(Items.BOOK), new ItemStack(Items.LAPIS_LAZULI), new ItemStack(Items.BOOK),
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(ModItems.WITCHCRAFT_TABLE.get()), new ItemStack(Items.AMETHYST_SHARD),
                new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.OAK_PLANKS)
            };
            case "recipe:arcane_wand_core" -> new ItemStack[]{
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.AMETHYST_SHARD),
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(ModItems.RUNIC_CRYSTAL.get()), new ItemStack(Items.AMETHYST_SHARD),
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.AMETHYST_SHARD)
            };
            case "recipe:seal", "alchemy:seal" -> new ItemStack[]{
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.IRON_INGOT), new ItemStack(Items.AMETHYST_SHARD),
                new ItemStack(Items.IRON_INGOT), new ItemStack(ModItems.RUNIC_CRYSTAL.get()), new ItemStack(Items.IRON_INGOT),
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.IRON_INGOT), new ItemStack(Items.AMETHYST_SHARD)
            };
            case "recipe:seal_core", "alchemy:seal_core" -> new ItemStack[]{
                new ItemStack(Items.OBSIDIAN), new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.OBSIDIAN),
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(ModItems.SEAL.get()), new ItemStack(Items.AMETHYST_SHARD),
                new ItemStack(Items.OBSIDIAN), new ItemStack(Items.ENDER_PEARL), new ItemStack(Items.OBSIDIAN)
            };
            case "alchemy:the_fool_spellbook" -> new ItemStack[]{
                empty, new ItemStack(Items.BOOK), empty,
                empty, new ItemStack(Items.DIAMOND_SWORD), empty,
                empty, empty, empty
            };
            case "recipe:runic_chalk" -> new ItemStack[]{new ItemStack(Items.WHITE_DYE), new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.STICK)};
            case "recipe:equivalent_exchange_circle" -> new ItemStack[]{
                new ItemStack(Items.COBBLESTONE_SLAB), new ItemStack(Items.COBBLESTONE_SLAB), new ItemStack(Items.COBBLESTONE_SLAB),
                new ItemStack(Items.COBBLESTONE_SLAB), new ItemStack(ModItems.RUNIC_CHALK.get()), new ItemStack(Items.COBBLESTONE_SLAB),
                new ItemStack(Items.COBBLESTONE_SLAB), new ItemStack(Items.COBBLESTONE_SLAB), new ItemStack(Items.COBBLESTONE_SLAB)
            };
            // The fallback puts the icon in the top-left cell only, so unknown recipes still draw
            // a grid instead of returning early.
            default -> new ItemStack[]{new ItemStack(entryIconFor(id))};
        };
    }

    /**
     * Returns a knowledge book when the id is not in the catalog.
     */
    private Item entryIconFor(String id) {
        return ResearchCatalog.byId(id).map(ResearchCatalog.Entry::iconItem).orElse(Items.KNOWLEDGE_BOOK);
    }

    /**
     * Word-wraps text to maxWidth with 12 units per line, stops after maximumLines lines, and
     * returns the y just below the last line drawn. Example: three lines from y=159 return 195. If
     * nothing is drawn, y is returned unchanged.
     */
    private int drawWrapped(GuiGraphics graphics, String text, int x, int y, int maxWidth, int color,
                            int maximumLines) {
        int current = y;
        int drawn = 0;
        for (FormattedCharSequence sequence : font.split(Component.literal(text), maxWidth)) {
            graphics.drawString(font, sequence, x, current, color);
            current += 12;
            drawn++;
            if (drawn >= maximumLines) {
                break;
            }
        }
        return current;
    }

    /**
     * Draws one 16-unit node with frames extending 4 units outward. Research state is read from
     * the snapshot here, so every caller gets the same colouring.
     */
    private void drawResearchNode(GuiGraphics graphics, ResearchCatalog.Entry entry, int x, int y,
            boolean selected) {
        if (entry == null) {
            return;
        }
        CodexClientData.Snapshot data = CodexClientData.get();
        boolean known = researched(data, entry);
        boolean available = researchAvailable(data, entry);
        // Outer colour precedence: selected, then researched, then available (prerequisite met),
        // then locked. The inner colour ignores selection.
        int outer = selected ? 0xFFFFE6A7 : known ? 0xFFD08BFF : available ? 0xFFB18455 : 0xFF4D3A45;
        int inner = known ? 0xFF48235A : available ? 0xFF34233D : 0xFF17131D;
        graphics.fill(x - 4, y - 4, x + 20, y + 20, 0xA71B1018);
        graphics.fill(x - 3, y - 3, x + 19, y + 19, 0xFF422717);
        graphics.fill(x - 2, y - 2, x + 18, y + 18, outer);
        graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF1B1020);
        graphics.fill(x, y, x + 16, y + 16, inner);
        if (known) {
            graphics.renderItem(new ItemStack(entry.iconItem()), x, y);
        } else {
            graphics.fill(x, y, x + 16, y + 16, available ? 0x9A21152D : 0xB0181421);
            graphics.drawCenteredString(font, "?", x + 8, y + 4, 0xFFE2CAE8);
        }
        if (known) {
            graphics.fill(x + 1, y + 1, x + 15, y + 2, 0x88FFFFFF);
        }
    }

    /**
     * Places up to four offering icons evenly on an ellipse, starting at the top. Three offerings
     * sit 120° apart. An empty list gives a count of 0, so the loop never divides by it.
     */
    private void drawOfferingOrbit(GuiGraphics graphics, List<SigilRituals.Offering> offerings,
            int centerX, int centerY, int radiusX, int radiusY) {
        int count = Math.min(4, offerings.size());
        for (int index = 0; index < count; index++) {
            // The -8 in the next two lines centres the 16-unit item on the computed point.
            double angle = -Math.PI / 2D + Math.PI * 2D * index / count;
            int x = centerX + (int) Math.round(Math.cos(angle) * radiusX) - 8;
            int y = centerY + (int) Math.round(Math.sin(angle) * radiusY) - 8;
            ItemStack stack = new ItemStack(offerings.get(index).item());
            graphics.renderItem(stack, x, y);
            if (offerings.get(index).amount() > 1) {
                graphics.renderItemDecorations(font, stack, x, y, Integer.toString(offerings.get(index).amount()));
            }
        }
    }

    /**
     * Joins at most the first three offerings as "Nx item" with " + ", then trims the result to 58
     * characters.
     */
    private static String offeringSummary(List<SigilRituals.Offering> offerings) {
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < offerings.size() && index < 3; index++) {
            if (index > 0) {
                result.append(" + ");
            }
            SigilRituals.Offering offering = offerings.get(index);
            result.append(offering.amount()).append("x ").append(offering.item().getDescription().getString());
        }
        return trimText(result.toString(), 58);
    }

    /**
     * Character-based cut that keeps maximumCharacters - 1 characters and appends an ellipsis.
     * Example: "abcdefg" with 5 becomes "abcd…". A limit of 0 gives just "…".
     */
    private static String trimText(String text, int maximumCharacters) {
        return text.length() <= maximumCharacters
            ? text
            : text.substring(0, Math.max(0, maximumCharacters - 1)) + "…";
    }

    /**
     * Text colour per aspect. Any aspect not listed gets the default violet.
     */
    private static int aspectColor(ResearchCatalog.Entry entry) {
        return switch (entry.aspect()) {
            case FIRE -> 0xFFFFA39A;
            case WATER, OCEAN, RAIN -> 0xFF9DDFFF;
            case AIR -> 0xFFFFF0A5;
            case EARTH, MUD -> 0xFFB9E79E;
            case ORDER -> 0xFFF1E5C0;
            case CHAOS, DARKNESS, MANA -> 0xFFE0A3FF;
            case LAVA -> 0xFFFF805C;
            case STEAM, PRESSURE -> 0xFFD9D9E6;
            case DUST -> 0xFFEBD288;
            case ENERGY -> 0xFFFFE26A;
            case STONE -> 0xFFC6C2CC;
            default -> 0xFFD5A7FF;
        };
    }

    /**
     * floorMod wraps any index, including negatives, into the table. Example: 12 maps to slot 2 at
     * (214, 96), and -1 maps to slot 9.
     */
    private static int recipeNodeX(int index) {
        return RECIPE_NODE_POSITIONS[Math.floorMod(index, RECIPE_NODE_POSITIONS.length)][0];
    }

    private static int recipeNodeY(int index) {
        return RECIPE_NODE_POSITIONS[Math.floorMod(index, RECIPE_NODE_POSITIONS.length)][1];
    }

    /**
     * Five columns 72 units apart, centred on column 2, with odd rows shifted right by 18 units.
     * Example: index 7 is row 1, column 2, giving x = 0 + 18 = 18.
     */
    private static int recipeWorldX(int index) {
        int row = index / 5;
        int column = index % 5;
        return (column - 2) * 72 + (row & 1) * 18;
    }

    /**
     * Rows are 48 units apart, starting at world y 0; index 7 gives 48.
     */
    private static int recipeWorldY(int index) {
        return rowOfRecipe(index) * 48;
    }

    private static int rowOfRecipe(int index) {
        return index / 5;
    }

    /**
     * Same staggered grid as the recipes, but with 78-unit columns and a 20-unit shift on odd
     * rows.
     */
    private static int spellWorldX(int index) {
        int row = index / 5;
        int column = index % 5;
        return (column - 2) * 78 + (row & 1) * 20;
    }

    /**
     * Rows are 56 units apart, and row 0 sits at -14, just below the spell origin at -68.
     */
    private static int spellWorldY(int index) {
        return (index / 5) * 56 - 14;
    }

    /**
     * Four columns 88 units apart, starting two columns left of centre. Division binds tighter
     * than &, so the stagger tests (index/4)&1. Example: index 5 gives -88 + 18 = -70.
     */
    private static int ritualWorldX(int index) {
        return (index % 4 - 2) * 88 + (index / 4 & 1) * 18;
    }

    /**
     * Rows are 62 units apart starting at -8. Index 5 is in row 1, so y = 54.
     */
    private static int ritualWorldY(int index) {
        return (index / 4) * 62 - 8;
    }

    /**
     * Spreads the atlas chapters evenly on a 142×70 ellipse, starting at the top. With ten
     * chapters, index 0 is (0,-70) and index 5 is (0,70).
     */
    private static int atlasWorldX(int index) {
        double angle = -Math.PI / 2D + Math.PI * 2D * index / ATLAS_TABS.length;
        return (int) Math.round(Math.cos(angle) * 142D);
    }

    private static int atlasWorldY(int index) {
        double angle = -Math.PI / 2D + Math.PI * 2D * index / ATLAS_TABS.length;
        return (int) Math.round(Math.sin(angle) * 70D);
    }

    /**
     * Indexes below the djin count reuse the djin ring layout; the rest are zodiac positions
     * counted from 0.
     */
    private static int sigilWorldX(int index) {
        return index < Spirits.ALL.size()
            ? djinWorldX(index)
            : zodiacWorldX(index - Spirits.ALL.size());
    }

    /**
     * The zodiac ellipse is moved down 132 units so it sits below the djin rings instead of
     * overlapping them.
     */
    private static int sigilWorldY(int index) {
        return index < Spirits.ALL.size()
            ? djinWorldY(index)
            : zodiacWorldY(index - Spirits.ALL.size()) + 132;
    }

    /**
     * Linear search by id within one chapter's list; returns -1 when absent.
     */
    private static int indexOfResearch(List<ResearchCatalog.Entry> entries, String id) {
        for (int index = 0; index < entries.size(); index++) {
            if (entries.get(index).id().equals(id)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Eight djins per ring. Each ring grows by 48 units across and 31 down and is rotated 0.34 rad
     * further, so the nodes of successive rings do not line up. Example: index 9 is ring 1, slot
     * 1, angle ≈ -0.445 rad, giving about (96, -29).
     */
    private static int djinWorldX(int index) {
        int ring = index / 8;
        double angle = -Math.PI / 2D + Math.PI * 2D * (index % 8) / 8D + ring * 0.34D;
        double radiusX = 58D + ring * 48D;
        return (int) Math.round(Math.cos(angle) * radiusX);
    }

    private static int djinWorldY(int index) {
        int ring = index / 8;
        double angle = -Math.PI / 2D + Math.PI * 2D * (index % 8) / 8D + ring * 0.34D;
        double radiusY = 36D + ring * 31D;
        return (int) Math.round(Math.sin(angle) * radiusY);
    }

    /**
     * Spreads one node per zodiac sign on a flat 174×58 ellipse starting at the top, with the
     * count taken from ZodiacSign.values().
     */
    private static int zodiacWorldX(int index) {
        double angle = -Math.PI / 2D + Math.PI * 2D * index / ZodiacSign.values().length;
        return (int) Math.round(Math.cos(angle) * 174D);
    }

    private static int zodiacWorldY(int index) {
        double angle = -Math.PI / 2D + Math.PI * 2D * index / ZodiacSign.values().length;
        return (int) Math.round(Math.sin(angle) * 58D);
    }

    /**
     * Fixed screen layout that places eight positions on a 112×67 ellipse around the page centre.
     * The -8 centres a 16-unit icon, and floorMod wraps every index onto the eight positions.
     */
    private static int djinNodeX(int index) {
        double angle = -Math.PI / 2D + Math.PI * 2D * Math.floorMod(index, 8) / 8D;
        return MAP_CENTER_X + (int) Math.round(Math.cos(angle) * 112D) - 8;
    }

    private static int djinNodeY(int index) {
        double angle = -Math.PI / 2D + Math.PI * 2D * Math.floorMod(index, 8) / 8D;
        return 145 + (int) Math.round(Math.sin(angle) * 67D) - 8;
    }

    /**
     * Fixed screen layout for the signs on a 205×63 ellipse around MAP_CENTER, with the same -8
     * centring and wrap-around as djinNodeX.
     */
    private static int zodiacNodeX(int index) {
        double angle = -Math.PI / 2D + Math.PI * 2D * Math.floorMod(index, ZodiacSign.values().length) / ZodiacSign.values().length;
        return MAP_CENTER_X + (int) Math.round(Math.cos(angle) * 205D) - 8;
    }

    private static int zodiacNodeY(int index) {
        double angle = -Math.PI / 2D + Math.PI * 2D * Math.floorMod(index, ZodiacSign.values().length) / ZodiacSign.values().length;
        return MAP_CENTER_Y + (int) Math.round(Math.sin(angle) * 63D) - 8;
    }

    /**
     * Map background drawn under every map chapter: framed rectangle, scattered stars fixed in
     * world space, a grid that scrolls with the pan, and time-driven drifting motes.
     */
    private void renderArcaneCanvas(GuiGraphics graphics) {
        // Fundo da área de pesquisa, sem título interno: os nomes pertencem aos círculos conectados.
        graphics.fill(MAP_LEFT, MAP_TOP, MAP_RIGHT, MAP_BOTTOM, 0x8C160C29);
        graphics.fill(MAP_LEFT + 2, MAP_TOP + 2, MAP_RIGHT - 2, MAP_BOTTOM - 2, 0x501E1034);
        graphics.fill(MAP_LEFT, MAP_TOP, MAP_RIGHT, MAP_TOP + 1, 0xD7CBA2EF);
        graphics.fill(MAP_LEFT, MAP_BOTTOM - 1, MAP_RIGHT, MAP_BOTTOM, 0xD779528C);
        graphics.fill(MAP_LEFT, MAP_TOP, MAP_LEFT + 1, MAP_BOTTOM, 0xB0DCA5F2);
        graphics.fill(MAP_RIGHT - 1, MAP_TOP, MAP_RIGHT, MAP_BOTTOM, 0xB06B497B);

        // Reads the active tab's pan only; these stars and grid lines ignore zoom.
        int slot = mapSlot(activeTab);
        int panX = mapPanX[slot];
        int panY = mapPanY[slot];

        // Partículas determinísticas em coordenadas de mundo, para acompanharem o arrasto do mapa.
        for (int index = 0; index < 46; index++) {
            // Multiplying by step sizes and taking a modulus scatters 46 fixed points over world x
            // -430..429 and y -240..239. Example: index 1 lands at (-316, -174).
            int worldX = (index * 83 + 31) % 860 - 430;
            int worldY = (index * 47 + 19) % 480 - 240;
            int x = MAP_CENTER_X + worldX + panX;
            int y = MAP_CENTER_Y + worldY + panY;
            if (mapPointVisible(x, y)) {
                int color = index % 5 == 0 ? 0xCCF5C4FF : 0x9D9981DE;
                graphics.fill(x, y, x + 2, y + 2, color);
                if (index % 7 == 0) {
                    graphics.fill(x - 2, y + 1, x + 4, y + 2, 0x807E5FC0);
                    graphics.fill(x + 1, y - 2, x + 2, y + 4, 0x807E5FC0);
                }
            }
        }

        // Linhas de grade que acompanham o deslocamento do mapa.
        for (int x = MAP_LEFT + Math.floorMod(panX, 52); x < MAP_RIGHT; x += 52) {
            graphics.fill(x, MAP_TOP, x + 1, MAP_BOTTOM, 0x1EBD96E2);
        }
        // As with the vertical lines above, floorMod keeps the first line's offset in 0..38 even
        // for negative pan, so the grid stays continuous while dragging.
        for (int y = MAP_TOP + Math.floorMod(panY, 39); y < MAP_BOTTOM; y += 39) {
            graphics.fill(MAP_LEFT, y, MAP_RIGHT, y + 1, 0x1BBD96E2);
        }

        // Partículas em deriva lenta, animadas pelo relógio.
        long time = System.currentTimeMillis();
        // The motes advance one step every 90 ms of wall-clock time, independent of the frame
        // rate.
        int drift = (int) (time / 90L);
        for (int index = 0; index < 18; index++) {
            // Each mote moves 1 to 3 units per step. The pan contributes a third on x and a
            // quarter on y, giving a parallax effect. The modulus keeps every dot inside the map,
            // so no visibility test is needed; the scissor trims any cross arm that pokes past the
            // edge.
            int x = MAP_LEFT + Math.floorMod(index * 71 + drift * (index % 3 + 1) + panX / 3, 376) + 2;
            int y = MAP_TOP + Math.floorMod(index * 43 + drift * (index % 2 + 1) + panY / 4, 113) + 2;
            int color = index % 3 == 0 ? 0xDFFCE7FF : 0x9AAE7CFF;
            graphics.fill(x, y, x + 2, y + 2, color);
            if (index % 5 == 0) {
                // Masking the alpha byte with 0x8F makes the cross arms fainter than the centre
                // dot; for example, alpha 0xDF becomes 0x8F.
                graphics.fill(x - 2, y + 1, x + 4, y + 2, color & 0x8FFFFFFF);
                graphics.fill(x + 1, y - 2, x + 2, y + 4, color & 0x8FFFFFFF);
            }
        }
    }

    /**
     * Converts a world position to the screen and skips nodes that lie wholly outside the map
     * before drawing.
     */
    private void drawMapResearchNode(GuiGraphics graphics, ResearchCatalog.Entry entry, int worldX,
            int worldY, boolean selected) {
        int screenX = mapScreenX(worldX);
        int screenY = mapScreenY(worldY);
        if (mapNodeVisible(screenX, screenY)) {
            drawResearchNode(graphics, entry, screenX, screenY, selected);
        }
    }

    /**
     * Atlas node: a framed icon with the chapter title centred 21 units below. mouseClicked's
     * atlas hit box is 38 units tall so that the title is clickable too.
     */
    private void drawAtlasNode(GuiGraphics graphics, int tab, int worldX, int worldY) {
        int x = mapScreenX(worldX);
        int y = mapScreenY(worldY);
        if (!mapNodeVisible(x, y)) {
            return;
        }
        graphics.fill(x - 3, y - 3, x + 20, y + 20, 0xD0160A20);
        graphics.fill(x - 1, y - 1, x + 18, y + 18, 0xBF8D5FC0);
        graphics.fill(x + 1, y + 1, x + 16, y + 16, 0xE2351F4A);
        graphics.renderItem(tabIcon(tab), x + 1, y + 1);
        graphics.drawCenteredString(font, TABS[tab], x + 8, y + 21, 0xFFFFE8BA);
    }

    /**
     * Map-aware version of drawOfferingOrbit: the same even spacing from the top, but each icon is
     * skipped when it lies fully outside the map.
     */
    private void drawMapOfferingOrbit(GuiGraphics graphics, List<SigilRituals.Offering> offerings,
            int originX, int originY, int radiusX, int radiusY) {
        int count = Math.min(4, offerings.size());
        for (int index = 0; index < count; index++) {
            double angle = -Math.PI / 2D + Math.PI * 2D * index / count;
            int x = originX + (int) Math.round(Math.cos(angle) * radiusX) - 8;
            int y = originY + (int) Math.round(Math.sin(angle) * radiusY) - 8;
            if (mapNodeVisible(x, y)) {
                ItemStack stack = new ItemStack(offerings.get(index).item());
                graphics.renderItem(stack, x, y);
                if (offerings.get(index).amount() > 1) {
                    graphics.renderItemDecorations(font, stack, x, y,
                        Integer.toString(offerings.get(index).amount()));
                }
            }
        }
    }


    /**
     * Joins two world points through the node centres (+8 each) and draws them as a dotted line. A
     * link is dropped early when both ends lie beyond the same edge of the map.
     */
    private void drawMapLink(GuiGraphics graphics, int worldX0, int worldY0, int worldX1, int worldY1,
            int color) {
        int x0 = mapScreenX(worldX0) + 8;
        int y0 = mapScreenY(worldY0) + 8;
        int x1 = mapScreenX(worldX1) + 8;
        int y1 = mapScreenY(worldY1) + 8;
        // This quick reject only covers links wholly on one side. Links that cross the map
        // diagonally still go to drawClippedMapLink, which tests each dot.
        if ((x0 < MAP_LEFT && x1 < MAP_LEFT) || (x0 > MAP_RIGHT && x1 > MAP_RIGHT)
            || (y0 < MAP_TOP && y1 < MAP_TOP)
            || (y0 > MAP_BOTTOM && y1 > MAP_BOTTOM)) {
            return;
        }
        drawClippedMapLink(graphics, x0, y0, x1, y1, color);
    }

    /**
     * Zoom scales around the world origin and the pan is added afterwards in layout units.
     * Example: zoom 1.5, pan (10,-5), world (40,20) → (256+60+10, 146+30-5) = (326, 171).
     */
    private int mapScreenX(int worldX) {
        return MAP_CENTER_X + Math.round(worldX * mapZoom[mapSlot(activeTab)]) + mapPanX[mapSlot(activeTab)];
    }

    private int mapScreenY(int worldY) {
        return MAP_CENTER_Y + Math.round(worldY * mapZoom[mapSlot(activeTab)]) + mapPanY[mapSlot(activeTab)];
    }

    /**
     * The herbarium, essence and stat tabs are not maps: they get no canvas, no dragging and no
     * zoom.
     */
    private static boolean isResearchMapTab(int tab) {
        return tab == TAB_HOME || tab == TAB_DJINS || tab == TAB_RITUALS
            || tab == TAB_CRAFTS || tab == TAB_TRANSMUTATION || tab == TAB_SPELLS
            || tab == TAB_SIGILS || tab == TAB_LUNAR;
    }

    /**
     * Clamps a tab id into the range of the per-tab arrays so that an out-of-range id cannot index
     * past them.
     */
    private static int mapSlot(int tab) {
        return Math.max(0, Math.min(TABS.length - 1, tab));
    }

    /**
     * Inclusive bounds on all four edges, used for single dots and orbit points.
     */
    private static boolean mapPointVisible(int x, int y) {
        return x >= MAP_LEFT && x <= MAP_RIGHT && y >= MAP_TOP && y <= MAP_BOTTOM;
    }

    /**
     * A node's frame spans from 4 units before to 20 units after its origin, so this keeps any
     * node that overlaps the map even partly.
     */
    private static boolean mapNodeVisible(int x, int y) {
        return x + 20 >= MAP_LEFT && x - 4 <= MAP_RIGHT
            && y + 20 >= MAP_TOP && y - 4 <= MAP_BOTTOM;
    }

    private void mapHint(GuiGraphics graphics) {
        graphics.drawCenteredString(font, "Arraste para explorar • roda do mouse: zoom",
            256, 243, 0xFFCBA6E9);
    }

    /**
     * Converts the map rectangle from layout units to screen pixels with the same translate and
     * scale as render. Every call must be matched by endMapClip before later drawing that should
     * not be clipped.
     */
    private void beginMapClip(GuiGraphics graphics) {
        int left = leftPos + Math.round(MAP_LEFT * uiScale);
        int top = topPos + Math.round(MAP_TOP * uiScale);
        int right = leftPos + Math.round(MAP_RIGHT * uiScale);
        int bottom = topPos + Math.round(MAP_BOTTOM * uiScale);
        graphics.enableScissor(left, top, right, bottom);
    }

    /**
     * Ends the clip started by beginMapClip.
     */
    private static void endMapClip(GuiGraphics graphics) {
        graphics.disableScissor();
    }

    /**
     * Samples 128 points around an ellipse as 2×2 dots, keeping only those inside the map.
     */
    private static void drawMapOrbit(GuiGraphics graphics, int originX, int originY, int radiusX,
            int radiusY, int color) {
        int samples = 128;
        for (int index = 0; index < samples; index++) {
            double angle = Math.PI * 2D * index / samples;
            int x = originX + (int) Math.round(Math.cos(angle) * radiusX);
            int y = originY + (int) Math.round(Math.sin(angle) * radiusY);
            if (mapPointVisible(x, y)) {
                graphics.fill(x, y, x + 2, y + 2, color);
            }
        }
    }

    /**
     * Simple DDA line: one 2×2 dot per step along the longer axis, each tested against the map.
     * Example: (0,0) to (4,2) takes 4 steps and draws y = 0,0,1,1,2.
     */
    private static void drawClippedMapLink(GuiGraphics graphics, int x0, int y0, int x1, int y1,
            int color) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        for (int index = 0; index <= steps; index++) {
            // Math.max(1, steps) avoids division by zero when both ends coincide; in that case one
            // dot is drawn.
            int x = x0 + dx * index / Math.max(1, steps);
            int y = y0 + dy * index / Math.max(1, steps);
            if (mapPointVisible(x, y)) {
                graphics.fill(x, y, x + 2, y + 2, color);
            }
        }
    }

    /**
     * Same 128-sample ellipse as drawMapOrbit, but with no visibility test.
     */
    private static void drawOrbit(GuiGraphics graphics, int originX, int originY, int radiusX,
            int radiusY, int color) {
        int samples = 128;
        for (int index = 0; index < samples; index++) {
            double angle = Math.PI * 2D * index / samples;
            int x = originX + (int) Math.round(Math.cos(angle) * radiusX);
            int y = originY + (int) Math.round(Math.sin(angle) * radiusY);
            graphics.fill(x, y, x + 2, y + 2, color);
        }
    }

    /**
     * Same dotted DDA line as drawClippedMapLink, but with no visibility test.
     */
    private static void drawLink(GuiGraphics graphics, int x0, int y0, int x1, int y1, int color) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        for (int index = 0; index <= steps; index++) {
            int x = x0 + dx * index / Math.max(1, steps);
            int y = y0 + dy * index / Math.max(1, steps);
            graphics.fill(x, y, x + 2, y + 2, color);
        }
    }

    /**
     * Draws a one-unit frame, then four 2×2 gold studs inset 3 units at the corners.
     */
    private static void drawPageEdge(GuiGraphics graphics, int left, int top, int right, int bottom,
            int color) {
        graphics.fill(left, top, right, top + 1, color);
        graphics.fill(left, bottom - 1, right, bottom, color);
        graphics.fill(left, top, left + 1, bottom, color);
        graphics.fill(right - 1, top, right, bottom, color);
        graphics.fill(left + 3, top + 3, left + 5, top + 5, 0xBFD7A966);
        graphics.fill(right - 5, top + 3, right - 3, top + 5, 0xBFD7A966);
        graphics.fill(left + 3, bottom - 5, left + 5, bottom - 3, 0xBFD7A966);
        graphics.fill(right - 5, bottom - 5, right - 3, bottom - 3, 0xBFD7A966);
    }

    /**
     * Heading bar at the top of the page. The text is fitted to 352 units and drawn twice, offset
     * by one unit, for a shadow.
     */
    private void heading(GuiGraphics graphics, String text) {
        graphics.fill(70, 70, 442, 86, 0x6B4B2518);
        graphics.fill(72, 72, 440, 84, 0x2CFFE2A1);
        text = fitText(text, 352);
        graphics.drawCenteredString(font, text, 257, 76, 0xFF32172A);
        graphics.drawCenteredString(font, text, 256, 75, 0xFF6A2449);
    }

    /**
     * Fits the text to the room left before PAGE_RIGHT minus 10, but never less than 24 units.
     * Example: x=24 allows 426 units. A dark copy drawn one unit down and right acts as a shadow.
     */
    private void line(GuiGraphics graphics, String text, int x, int y, int color) {
        text = fitText(text, Math.max(24, PAGE_RIGHT - x - 10));
        graphics.drawString(font, text, x + 1, y + 1, 0x7F281622);
        graphics.drawString(font, text, x, y, color);
    }

    /**
     * Pixel-width truncation using the font: keeps as much as fits in maxWidth minus the ellipsis
     * width, then appends "…".
     */
    private String fitText(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "…";
        String trimmed = font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width(suffix)));
        return trimmed + suffix;
    }

    /**
     * Draws a 16-unit-tall button. Its rectangle must match the inside() test in mouseClicked,
     * since only the colours change when it is disabled.
     */
    private void button(GuiGraphics graphics, int x, int y, int width, String label, boolean enabled) {
        int outer = enabled ? 0xFFB68B4E : 0xFF5C4852, inner = enabled ? 0xFF3B203D : 0xFF28202B;
        graphics.fill(x - 1, y - 1, x + width + 1, y + 17, 0xFF211318);
        graphics.fill(x, y, x + width, y + 16, outer);
        graphics.fill(x + 2, y + 2, x + width - 2, y + 14, inner);
        graphics.drawCenteredString(font, label, x + width / 2, y + 4, enabled ? 0xFFFFE9B5 : 0xFF93848C);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The mouse is converted to layout units once; every rectangle below is in layout units.
        int x = (int) ((mouseX - leftPos) / uiScale), y = (int) ((mouseY - topPos) / uiScale);
        // An open sheet takes the first left or right click wherever it lands, so a click meant to
        // close it can never also select a node underneath.
        if ((button == 0 || button == 1) && detailResearch != null) {
            // Uma nota/receita/magia detalhada é uma página separada do mapa.
            detailResearch = null;
            return true;
        }
        // A right click on any chapter other than the atlas returns to the atlas and clears the
        // selections. The djin and zodiac pages reset their -1 to 0 on their next render.
        if (button == 1 && activeTab != TAB_HOME) {
            activeTab = TAB_HOME;
            selectedResearch = -1;
            selectedDjin = -1;
            selectedZodiac = -1;
            return true;
        }
        // Clicks on a locked chapter are consumed here so they do not fall through to dragging or
        // to the base class.
        if (!tabUnlocked(CodexClientData.get(), activeTab)) {
            return true;
        }
        // Nodes are drawn clipped to the map, so a node outside it is not clickable either.
        boolean onMap = inside(x, y, MAP_LEFT, MAP_TOP, MAP_RIGHT - MAP_LEFT, MAP_BOTTOM - MAP_TOP);
        // Atlas nodes are tested in ATLAS_TABS order; the first hit wins.
        if (button == 0 && onMap && activeTab == TAB_HOME) {
            for (int index = 0; index < ATLAS_TABS.length; index++) {
                int target = ATLAS_TABS[index];
                int nodeX = mapScreenX(atlasWorldX(index));
                int nodeY = mapScreenY(atlasWorldY(index));
                // Covers 24×38 from 3 units above and left of the node, which includes the title
                // drawn 21 units below the icon.
                if (inside(x, y, nodeX - 3, nodeY - 3, 24, 38)) {
                    activeTab = target;
                    selectedResearch = -1;
                    detailResearch = null;
                    return true;
                }
            }
        }
        if (button == 0 && onMap && activeTab == TAB_DJINS) {
            for (int index = 0; index < Spirits.ALL.size(); ++index) {
                int nodeX = mapScreenX(djinWorldX(index));
                int nodeY = mapScreenY(djinWorldY(index));
                // Node hit boxes span from 2 units before the node's origin to 20 after (inside()
                // is inclusive), slightly wider than the 16-unit icon.
                if (inside(x, y, nodeX - 2, nodeY - 2, 22, 22)) {
                    selectedDjin = index;
                    selectResearchNode(researchEntry("djin:" + Spirits.ALL.get(index).id()));
                    return true;
                }
            }
        }
        if (button == 0 && onMap && activeTab == TAB_RITUALS) {
            List<ResearchCatalog.Entry> rituals = ritualResearchEntries();
            for (int index = 0; index < rituals.size(); index++) {
                int nodeX = mapScreenX(ritualWorldX(index));
                int nodeY = mapScreenY(ritualWorldY(index));
                if (inside(x, y, nodeX - 2, nodeY - 2, 22, 22)) {
                    selectResearchNode(rituals.get(index));
                    return true;
                }
            }
        }
        // Uses the same WitchcraftSpell order and spellWorldX/spellWorldY as renderSpellRecipes,
        // so click targets line up with drawn nodes.
        if (button == 0 && onMap && activeTab == TAB_SPELLS) {
            WitchcraftSpell[] spells = WitchcraftSpell.values();
            for (int index = 0; index < spells.length; index++) {
                int nodeX = mapScreenX(spellWorldX(index));
                int nodeY = mapScreenY(spellWorldY(index));
                if (inside(x, y, nodeX - 2, nodeY - 2, 22, 22)) {
                    selectResearchNode(researchEntry("spell:" + spells[index].id()));
                    return true;
                }
            }
        }
        // Re-reads the catalog list in the same order as renderCrafts, keeping the grid slot of
        // each index consistent.
        if (button == 0 && onMap && activeTab == TAB_CRAFTS) {
            List<ResearchCatalog.Entry> recipes = entriesOf(ResearchCatalog.Category.RECIPES);
            for (int index = 0; index < recipes.size(); index++) {
                int nodeX = mapScreenX(recipeWorldX(index));
                int nodeY = mapScreenY(recipeWorldY(index));
                if (inside(x, y, nodeX - 2, nodeY - 2, 22, 22)) {
                    selectResearchNode(recipes.get(index));
                    return true;
                }
            }
        }
        if (button == 0 && onMap && activeTab == TAB_TRANSMUTATION) {
            List<ResearchCatalog.Entry> choices = entriesOf(ResearchCatalog.Category.TRANSMUTATION);
            for (int index = 0; index < choices.size(); index++) {
                int nodeX = mapScreenX(recipeWorldX(index));
                int nodeY = mapScreenY(recipeWorldY(index));
                if (inside(x, y, nodeX - 2, nodeY - 2, 22, 22)) {
                    selectResearchNode(choices.get(index));
                    return true;
                }
            }
        }
        if (button == 0 && onMap && activeTab == TAB_SIGILS) {
            List<ResearchCatalog.Entry> pacts = sigilResearchEntries();
            for (int index = 0; index < pacts.size(); index++) {
                int nodeX = mapScreenX(sigilWorldX(index));
                int nodeY = mapScreenY(sigilWorldY(index));
                if (inside(x, y, nodeX - 2, nodeY - 2, 22, 22)) {
                    selectResearchNode(pacts.get(index));
                    return true;
                }
            }
        }
        if (button == 0 && onMap && activeTab == TAB_LUNAR) {
            // The tool ids and positions must match renderLunar. Tools are tested before signs, so
            // a tool overlapping a sign takes the click.
            ResearchCatalog.Entry[] tools = {
                researchEntry("astrology:lunar_calendar"),
                researchEntry("astrology:celestial_tracer"),
                researchEntry("astrology:node_locator")
            };
            int[][] toolPositions = {{-42, -20}, {25, -35}, {27, 8}};
            for (int index = 0; index < tools.length; index++) {
                int nodeX = mapScreenX(toolPositions[index][0]);
                int nodeY = mapScreenY(toolPositions[index][1]);
                if (inside(x, y, nodeX - 2, nodeY - 2, 22, 22)) {
                    selectResearchNode(tools[index]);
                    return true;
                }
            }
            ZodiacSign[] signs = ZodiacSign.values();
            for (int index = 0; index < signs.length; index++) {
                int nodeX = mapScreenX(zodiacWorldX(index));
                int nodeY = mapScreenY(zodiacWorldY(index));
                if (inside(x, y, nodeX - 2, nodeY - 2, 22, 22)) {
                    selectedZodiac = index;
                    selectResearchNode(researchEntry("zodiac:" + signs[index].id()));
                    return true;
                }
            }
        }
        if (button == 0 && activeTab == TAB_ESSENTIA) {
            List<Integer> available = availableEssentia(CodexClientData.get());
            // Repeats the paging clamp from renderEssentia, because the available list may have
            // shrunk since the last frame.
            int pages = Math.max(1, (available.size() + 14) / 15);
            essentiaPage = Math.max(0, Math.min(essentiaPage, pages - 1));
            int base = essentiaPage * 15;
            for (int index = 0; index < 15; index++) {
                if (base + index >= available.size()) {
                    break;
                }
                int aspectIndex = available.get(base + index);
                int selectedX = 24 + (index % 3) * 122;
                int selectedY = 80 + (index / 3) * 22;
                if (inside(x, y, selectedX, selectedY, 114, 19)) {
                    // Selection cycle: the first pick fills slot one, the second fills slot two,
                    // and a third starts over. Example: A, then B gives A+B; a following C gives
                    // C+?. The same aspect may be picked twice.
                    if (firstEssentia >= 0 && secondEssentia < 0) {
                        secondEssentia = aspectIndex;
                    } else {
                        firstEssentia = aspectIndex;
                        secondEssentia = -1;
                    }
                    return true;
                }
            }
            // The page arrows are tested only after the cells, and only when the arrow is enabled,
            // so a click on a disabled arrow falls through.
            if (inside(x, y, 24, 236, 48, 16) && essentiaPage > 0) {
                essentiaPage--;
                return true;
            }
            if (inside(x, y, 440, 236, 48, 16) && essentiaPage < pages - 1) {
                essentiaPage++;
                return true;
            }
            // Requires both slots, matching the enabled state of the FUNDIR button drawn by
            // renderEssentia.
            if (inside(x, y, 278, 204, 96, 16) && firstEssentia >= 0 && secondEssentia >= 0) {
                // Sends the fuse action with both aspect indices.
                PacketDistributor.sendToServer(new CodexActionPayload(
                    CodexActionPayload.FUSE_ESSENTIA, firstEssentia, secondEssentia));
                return true;
            }
        }
        if (button == 0 && activeTab == TAB_HERBARIUM) {
            // The page count is recomputed from the plant list to bound the forward arrow, using
            // the same formula as renderHerbarium.
            int pages = Math.max(1, (HerbologyDefinitions.plants().size() + 4) / 5);
            if (inside(x, y, 24, 236, 48, 16) && herbariumPage > 0) {
                herbariumPage--;
                return true;
            }
            if (inside(x, y, 440, 236, 48, 16) && herbariumPage < pages - 1) {
                herbariumPage++;
                return true;
            }
        }
        if (button == 0 && activeTab == TAB_STATUS) {
            // Sends the buy request for one stat point without checking levels here.
            if (inside(x, y, 354, 75, 130, 16)) {
                PacketDistributor.sendToServer(new CodexActionPayload(CodexActionPayload.BUY_STAT_POINT, 0, 0));
                return true;
            }
            for (int index = 0; index < RpgStatsData.Stat.values().length; index++) {
                // Row index i maps to RpgStatsData.Stat.values()[i] on the receiving side of the
                // packet.
                if (inside(x, y, 454, 98 + index * 18, 28, 16)) {
                    PacketDistributor.sendToServer(new CodexActionPayload(CodexActionPayload.SPEND_STAT_POINT, index, 0));
                    return true;
                }
            }
        }
        // Arrastar só começa dentro da área do mapa de pesquisa.
        if (button == 0 && isResearchMapTab(activeTab)
                && inside(x, y, MAP_LEFT, MAP_TOP, MAP_RIGHT - MAP_LEFT, MAP_BOTTOM - MAP_TOP)) {
            // Any left click inside the map that hit no node starts a drag, and the click is
            // consumed.
            draggingResearchMap = true;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Pans only the active tab's slot, and only while a drag started inside the map is in
        // progress.
        if (draggingResearchMap && button == 0 && isResearchMapTab(activeTab)) {
            int slot = mapSlot(activeTab);
            // dragX is in screen pixels, so it is divided by uiScale to move the map in layout
            // units. Example: 13 pixels at scale 1.3 moves 10 units. The clamp keeps long drags
            // from overflowing the int.
            mapPanX[slot] = clampMapPan(
                mapPanX[slot] + Math.round((float) (dragX / uiScale)));
            mapPanY[slot] = clampMapPan(
                mapPanY[slot] + Math.round((float) (dragY / uiScale)));
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Zooms the active map from anywhere on the screen, but not while a detail sheet is open.
        if (detailResearch == null && isResearchMapTab(activeTab) && scrollY != 0.0D) {
            int slot = mapSlot(activeTab);
            // Each notch changes zoom by 0.12, within 0.55 to 2.2. Example: five notches up from
            // 1.0 reach about 1.6. Because zoom scales around the world origin, the map grows away
            // from the origin's screen position.
            mapZoom[slot] = net.minecraft.util.Mth.clamp(mapZoom[slot]
                + (scrollY > 0.0D ? 0.12F : -0.12F), 0.55F, 2.2F);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Ends a map drag. Other releases go to the base class.
        if (button == 0 && draggingResearchMap) {
            draggingResearchMap = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        // Converts to layout units and adds a one-unit margin on each side, so a 16-unit slot
        // reacts across 18 units.
        double localX = (mouseX - leftPos) / uiScale;
        double localY = (mouseY - topPos) / uiScale;
        return localX >= x - 1 && localX < x + width + 1 && localY >= y - 1 && localY < y + height + 1;
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int button) {
        // Measures against the scaled book size from leftPos and topPos. The base class uses this
        // to decide whether a click falls outside the container.
        return mouseX < leftPos || mouseY < topPos
            || mouseX >= leftPos + BASE_WIDTH * uiScale
            || mouseY >= topPos + BASE_HEIGHT * uiScale;
    }

    /**
     * Inclusive on both edges, so a rectangle of width w accepts w+1 positions.
     */
    private static boolean inside(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Caps the pan at ±1,000,000 units so that adding to it and scaling it cannot overflow.
     */
    private static int clampMapPan(int value) {
        return Math.max(-1_000_000, Math.min(1_000_000, value));
    }

    /**
     * Tabs 0–4 go in the left column and all others in the right column.
     */
    private static int tabX(int tab) {
        return tab < 5 ? 10 : 466;
    }

    /**
     * Rows are 39 units apart, using the tab id modulo 5. Example: tab 7 is at y = 58 + 2*39 =
     * 136.
     */
    private static int tabY(int tab) {
        return 58 + Math.floorMod(tab, 5) * 39;
    }

    /**
     * Returns the first tab whose 40×33 hover box contains the point, or -1 if none does.
     */
    private static int tabAt(int mouseX, int mouseY) {
        for (int tab = 0; tab < TABS.length; ++tab) {
            if (inside(mouseX, mouseY, tabX(tab) - 2, tabY(tab) - 2, 40, 33)) {
                return tab;
            }
        }
        return -1;
    }

    /**
     * Status and any unmatched id fall to the golden apple.
     */
    private static ItemStack tabIcon(int tab) {
        return new ItemStack(switch (tab) {
            case TAB_HOME -> Items.BOOK;
            case TAB_DJINS -> Items.ENDER_EYE;
            case TAB_RITUALS -> Items.CANDLE;
            case TAB_CRAFTS -> Items.CRAFTING_TABLE;
            case TAB_SPELLS -> Items.BLAZE_POWDER;
            case TAB_TRANSMUTATION -> Items.AMETHYST_CLUSTER;
            case TAB_SIGILS -> Items.PAPER;
            case TAB_HERBARIUM -> Items.WHEAT_SEEDS;
            case TAB_ESSENTIA -> Items.AMETHYST_SHARD;
            case TAB_LUNAR -> Items.CLOCK;
            default -> Items.GOLDEN_APPLE;
        });
    }

    /**
     * The range check comes first so ids past the discovery table read as locked instead of
     * throwing.
     */
    private static boolean tabUnlocked(CodexClientData.Snapshot data, int tab) {
        return tab >= 0 && tab < TAB_DISCOVERIES.length
            && (TAB_DISCOVERIES[tab].isEmpty() || discovered(data, TAB_DISCOVERIES[tab]));
    }

    /**
     * An id unknown to CodexDiscoveryData yields a negative index and counts as not discovered.
     */
    private static boolean discovered(CodexClientData.Snapshot data, String id) {
        int index = CodexDiscoveryData.indexOf(id);
        return index >= 0 && value(data.discoveries(), index);
    }

    /**
     * A djin counts as engaged if any pact flag is set or any of its day, kill or hit counters is
     * positive.
     */
    private static boolean trackedDjins(CodexClientData.Snapshot data, int spirit) {
        return value(data.pactKnown(), spirit) || value(data.activePacts(), spirit)
            || value(data.fusedPacts(), spirit) || value(data.days(), spirit) > 0
            || value(data.kills(), spirit) > 0 || value(data.hits(), spirit) > 0;
    }

    /**
     * Counts how many spirits in Spirits.ALL pass the per-spirit check above.
     */
    private static int trackedDjins(CodexClientData.Snapshot data) {
        int result = 0;
        for (int index = 0; index < Spirits.ALL.size(); index++) {
            if (trackedDjins(data, index)) {
                result++;
            }
        }
        return result;
    }

    /**
     * A fused pact is always 100%. Otherwise days (capped at 3), kills (capped at 100) and hits
     * (capped at 100) each add up to one third.
     */
    private static int compatibility(CodexClientData.Snapshot data, int spirit) {
        if (value(data.fusedPacts(), spirit)) {
            return 100;
        }
        // Example: 2 days, 50 kills and 10 hits give 0.667 + 0.5 + 0.1 = 1.267, shown as 42%.
        double progress = Math.min(3, value(data.days(), spirit)) / 3.0
            + Math.min(100, value(data.kills(), spirit)) / 100.0
            + Math.min(100, value(data.hits(), spirit)) / 100.0;
        return Math.min(100, (int) Math.round(progress * 100.0 / 3.0));
    }

    /**
     * Bounds-safe read: negative or past-the-end indexes give 0, so snapshot arrays shorter than
     * expected read as empty.
     */
    private static int value(int[] values, int index) {
        return index >= 0 && index < values.length ? values[index] : 0;
    }

    /**
     * Boolean version of the bounds-safe read; out-of-range indexes give false.
     */
    private static boolean value(boolean[] values, int index) {
        return index >= 0 && index < values.length && values[index];
    }
}
