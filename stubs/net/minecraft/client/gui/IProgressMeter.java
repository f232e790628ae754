// Stand-in for Minecraft's IProgressMeter: a screen told when the statistics arrived.
package net.minecraft.client.gui;

public interface IProgressMeter {
    void func_146509_g();
}
